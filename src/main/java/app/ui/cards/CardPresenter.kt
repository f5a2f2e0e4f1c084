/*
 * Contract for a card screen's presenter: a Boolean StateFlow, a StateFlow of AsyncState wrapping
 * CardState, and the callbacks the screen calls.
 */
package app.ui.cards

import app.core.common.AsyncState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

interface CardPresenter : DataCallback {
    val loadState: StateFlow<Boolean>

    val state: StateFlow<AsyncState<CardState>>

    fun onDone()

    fun onReady()

    fun refresh()

    fun setEnabledWith(enabled: Boolean, key: String)

    fun showError(message: String)

    fun showMessage(key: String)
}
