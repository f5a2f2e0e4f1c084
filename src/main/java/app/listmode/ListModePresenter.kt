/*
 * View model that holds the selected list mode, starting at SCHEDULED, and exposes it through the
 * contract's state flow.
 */
package app.listmode

import analytics.events2.PaymentEvents
import androidx.lifecycle.viewModelScope
import managepayments.ListModeContract
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ListModePresenter(
    private val analyticsEvents: PaymentEvents
):BaseViewModel(),ListModeContract {
    override val listModeFlow: MutableStateFlow<ListMode> = MutableStateFlow(ListMode.SCHEDULED)
    override fun setListMode(listMode: ListMode) {
        // Tracking runs before the emit; a StateFlow ignores a value equal to its current one, so
        // re-selecting a mode is tracked but does not notify collectors.
        analyticsEvents.trackScheduledPaidToggle(listMode)
        viewModelScope.launch {
            listModeFlow.emit(listMode)
        }
    }


}
