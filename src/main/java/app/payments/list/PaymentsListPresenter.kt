package app.payments.list

import android.content.Context
import app.listmode.ListMode
import app.toggle.ToggleItem
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import managepayments.ListModeContract
import managepayments.MainPresenter
import managepayments.PaymentRouter

/**
 * Exposes the two list-mode toggles and forwards selection, back and close to the view model and
 * router.
 */
class PaymentsListPresenter(
    uiScope: CoroutineScope,
    context: Context,
    viewModel: ListModeContract,
    private val router: PaymentRouter,
) : BasePresenter(uiScope, viewModel), MainPresenter {

    private val scheduledMode = MutableStateFlow(
        ToggleItem(
            title = context.getString(R.string.payment_scheduled),
            testKey = R.string.test_payments_list_scheduled,
        ),
    )

    private val paidMode = MutableStateFlow(
        ToggleItem(
            title = context.getString(R.string.payment_paid),
            testKey = R.string.test_payments_list_paid,
        ),
    )

    override fun scheduledModeState() = scheduledMode

    override fun paidModeState() = paidMode

    override fun pageStateFlow() = pageState

    override fun back() = router.pop()

    override fun onClose() = router.close()

    /**
     * Read once at construction, so pageStateFlow() always returns this same flow.
     */
    private val pageState = viewModel.pageStateFlow()

    /**
     * Matched by equality against the current toggle values. If an item equals both, SCHEDULED
     * wins. An item equal to neither changes nothing.
     */
    override fun onModeSelected(paymentsListMode: ToggleItem) {
        when (paymentsListMode) {
            scheduledModeState().value -> (viewModel as ListModeContract).setListMode(ListMode.SCHEDULED)
            paidModeState().value -> (viewModel as ListModeContract).setListMode(ListMode.PAID)
        }
    }
}
