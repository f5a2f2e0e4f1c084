/*
 * Lets the page collect the search query, screen state and button state as StateFlows. The page
 * hands back picked times, items and frequencies, forward navigation, retry and dismiss, on top of
 * PresenterContract.
 */
package app.alerts.details

import app.alertsettings.state.AlertSettingsDetailsUiState
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.StateFlow

/**
 * The alert settings details screen as its page sees it.
 */
interface AlertSettingsPresenter : PresenterContract {
    val searchQuery: StateFlow<String>
    val uiState: StateFlow<AlertSettingsDetailsUiState>
    val buttonState: StateFlow<ButtonState>

    fun onTimeSelected(time: Long)

    fun onItemSelected(id: String)

    fun onItemPicked(selectedItem: String)

    fun onFrequencySelected(frequency: Int)

    fun onNavigateForward()

    fun onRetry()

    fun onDismiss()
}
