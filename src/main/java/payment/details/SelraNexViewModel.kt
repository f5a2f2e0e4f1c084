package payment.details

import app.billpay.nav.NavigableView
import app.core.common.AsyncState
import app.payee.wire.ErrorState
import app.payee.wire.InfoState
import app.payee.wire.PaymentState
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payment.viewmodel.DomesticPaymentAllaTixDetailsParams
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The wire details page's view model: the payment's purpose, date and invoice number for the
 * chosen payee.
 */
interface SelraNexViewModel : NavigableView {
    val events: SharedFlow<PaymentState>
    val wireDetailsState: StateFlow<DomesticPaymentAllaTixDetailsParams>
    val validityState: StateFlow<ErrorState>
    val payeeState: StateFlow<AsyncState<InfoState>>

    fun updateDate(date: String)
    fun updatePurposeAnswer(question: String, answer: String)
    fun updateInvoiceNumber(invoiceNumber: String)
    fun start()
}
