package managepayments

import app.listmode.ListMode
import app.toggle.ToggleItem
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * The manage-payments page: its scheduled/paid toggle, back and close, and starting a new payment.
 */
interface MainPresenter : PresenterContract {
    fun scheduledModeState(): StateFlow<ToggleItem>

    fun paidModeState(): StateFlow<ToggleItem>

    fun pageStateFlow(): StateFlow<ListMode>

    fun back()

    fun onClose()

    fun onModeSelected(paymentsListMode: ToggleItem)

    fun onNewPayment()
}
