package app.sendpayment

import app.billpay.nav.ResultViewModel
import app.core.common.AsyncState
import app.payment.confirm.ConfirmPaymentSummary
import app.payment.confirm.PaymentConfirmMode
import app.payment5.DisclaimerUiModel
import kotlinx.coroutines.flow.StateFlow

/**
 * The confirm-payment step's view model: the summary with its fees, the submit and delete results, and
 * whether the RENVOMEX disclaimer shows.
 */
interface SendPaymentContract {
    val dateState: StateFlow<AsyncState<Unit>>
    val validationState: StateFlow<AsyncState<PaymentConfirmMode>>
    val loadingState: StateFlow<Boolean>

    fun getPaymentState(): StateFlow<AsyncState<ConfirmPaymentSummary>>
    fun onLoad()
    fun onModeChanged(mode: PaymentConfirmMode)
    fun bindSharedViewModel(sharedViewModel: ResultViewModel.SharedViewModelHost)
    fun onResume()
    fun onSendAnotherPayment()
    fun setViewState(viewState: DisclaimerUiModel?)
    fun onEditStarted()
    fun submitPayment()
    fun onDeletePayment(deleteAll: Boolean)
}
