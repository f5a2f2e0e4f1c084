/*
 * Backs the payments list screen's scheduled/paid toggle. It holds one toggle item per mode and
 * exposes the view model's list-mode flow as the page state. Back, close and new-payment actions
 * go to the router. Choosing a toggle sets the matching ListMode on the view model.
 */
package app.payments.list


import com.belrano.app.R
import android.content.Context
import app.listmode.ListMode
import app.toggle.ToggleItem
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import managepayments.ListModeContract
import managepayments.MainPresenter
import managepayments.PaymentRouter

class PaymentsListPresenter(
    uiScope: CoroutineScope,
    context: Context,
    viewModel: ListModeContract,
    private val router: PaymentRouter,
) : BasePresenter<ListModeContract>(uiScope, viewModel), MainPresenter {

    private val scheduledMode = MutableStateFlow(
        ToggleItem(
            text = context.getString(R.string.payment_scheduled),
            testKey = R.string.test_payments_list_scheduled,
        ),
    )

    private val paidMode = MutableStateFlow(
        ToggleItem(
            text = context.getString(R.string.payment_paid),
            testKey = R.string.test_payments_list_paid,
        ),
    )

    override fun scheduledModeState() = scheduledMode

    override fun paidModeState() = paidMode

    override fun pageStateFlow() = pageState

    override fun back() = router.pop()

    override fun onClose() = router.pop()

    override fun onNewPayment() = router.openSendPayment()

    /**
     * This is assigned during construction from the view model, and pageStateFlow() returns it.
     */
    private val pageState = viewModel.listModeFlow

    override fun onModeSelected(paymentsListMode: ToggleItem) {
        when (paymentsListMode) {
            // The argument is compared to each toggle's current value by equality. An item equal
            // to neither changes nothing, because the when has no else branch.
            scheduledModeState().value -> viewModel.setListMode(ListMode.SCHEDULED)
            paidModeState().value -> viewModel.setListMode(ListMode.PAID)
        }
    }
}
