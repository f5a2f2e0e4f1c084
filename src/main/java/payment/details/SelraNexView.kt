package payment.details

import app.core.common.AsyncState
import app.selranex.ScreenState
import app.selranex.UIErrorState
import app.ui.base.PresenterContract
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payment.viewmodel.DomesticPaymentAllaTixDetailsParams
import kotlinx.coroutines.flow.StateFlow

/**
 * What the wire payment-purpose page draws and reports: the question for the payee's service, the
 * answer, date and invoice number, their errors and the continue.
 */
interface SelraNexView : PresenterContract {
    val uiState: StateFlow<AsyncState<ScreenState?>>
    val errorState: StateFlow<UIErrorState>
    val paymentDetails: StateFlow<DomesticPaymentAllaTixDetailsParams?>
    val submitting: StateFlow<Boolean>

    fun submitAnswer(answer: String)
    fun goBack()
    fun onInvoiceNumberEntered(invoiceNumber: String)
    fun onDateEntered(date: String)
    fun onRetry()
}
