package app.alerts.list

import app.alert.AlertListItem
import app.core.common.AsyncState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * The alert settings list as its page sees it.
 */
interface AlertSettingsContract : PresenterContract {
    fun getState(): StateFlow<AsyncState<List<AlertListItem>>>

    fun onRefreshRequested()

    fun onAlertSelected(id: String)
}
