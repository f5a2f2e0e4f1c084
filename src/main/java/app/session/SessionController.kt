/*
 * Exposes the screen's state as read-only StateFlows (two input states, a nullable string and a
 * button state), with setters that accept null and actions for back, clearing and refresh.
 */
package app.session

import app.core.common.InputUiState
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.StateFlow

/**
 * Contract of the create payment link screen.
 */
interface SessionController : PresenterContract {
    val sessionState: StateFlow<InputUiState>
    val pendingItems: StateFlow<InputUiState>
    val recentItems: StateFlow<String?>
    val history: StateFlow<ButtonState>

    fun setTimestamp(s: Long?)

    fun setSessionName(s: String?)

    fun setLabel(s: String?)

    fun pop()

    fun clearSession()

    fun refresh()
}
