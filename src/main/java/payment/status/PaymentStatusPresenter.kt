/*
 * Connects the view model's payment-status flow to the UI state returned by getState. The init
 * block collects viewModel.state in uiScope and maps each AsyncState. Data is turned into
 * PaymentStatusUIData through the resource provider. Error opens a non-cancelable generic dialog
 * and clears the content. Empty and Loading pass straight through. Both confirming a
 * GenericDialogState and onClose end in router.close().
 */
package payment.status

import app.core.common.AsyncState
import app.core.common.AsyncState.Data
import app.core.common.AsyncState.Empty
import app.core.common.AsyncState.Error
import app.core.common.AsyncState.Loading
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.paymentstatus.PageCloser
import app.paymentstatus.PaymentStatusContract
import app.paymentstatus.PaymentStatusResources
import app.paymentstatus.PaymentStatusViewModel
import app.payments.status.PaymentStatusState
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PaymentStatusPresenter(
    uiScope: CoroutineScope,
    viewModel: PaymentStatusViewModel,
    private val resourceProvider: PaymentStatusResources,
    private val router: PageCloser
) : BasePresenter<PaymentStatusViewModel>(uiScope, viewModel), PaymentStatusContract {

    /**
     * Starts as Empty, so the UI shows no content until the view model emits.
     */
    private val state: MutableStateFlow<AsyncState<PaymentStatusUIData>> = MutableStateFlow(AsyncState.Empty)

    init {
        // The collection runs for as long as uiScope is active, and every write to state happens
        // in that scope.
        viewModel.state.onEach { action ->
            when (action) {
                is Empty -> state.value = Empty
                is Loading -> state.value = Loading()
                is Error -> {
                    // Show an error dialog; dismissing it closes the screen
                    mutableDialogState.value = GenericDialogState(isCancelable = false)
                    // Replaces any earlier Data with Empty, so previously loaded details are not
                    // left on screen behind the error dialog.
                    state.value = Empty
                }
                is Data -> state.value = action.data.toStatusContent()
            }
        }.launchIn(uiScope)
    }

    /**
     * Each of the three UI parts comes from the resource provider. statusItem is null when the
     * payment has no tracker status.
     */
    private fun PaymentStatusState.toStatusContent(): Data<PaymentStatusUIData> {
        return Data(
            PaymentStatusUIData(
                statusItem = resourceProvider.getStatusItem(payment.paymentTrackerStatus),
                paymentDetails = resourceProvider.buildPaymentDetails(payment, bankAccount),
                trackerList = resourceProvider.mapTrackers(trackerList)
            )
        )
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // The base presenter's handling runs first, and only then is the page closed.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        // Confirming any GenericDialogState closes the page, including the non-dismissible error
        // dialog.
        when (dialogUiState) {
            is GenericDialogState -> router.close()
            else -> Unit
        }
    }

    override fun getState() = state

    override fun onClose() = router.close()
}
