package app.alerts.list

import app.core.common.AsyncState
import app.notifications.model.AlertEntity
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The alert settings list's data: the alerts, the requests to ask for notification consent, and
 * the screen start and retry hooks.
 */
interface AlertSettingsContract2 : DataCallback {
    val state: StateFlow<AsyncState<List<AlertEntity>>>

    val events: Flow<Unit>

    fun onScreenStarted()

    fun retry()
}
