/*
 * Payment input contract. The setters push the amount, note, due date and label. The flows expose
 * Unit events, a nullable PayeeEntity, the details params and an ErrorState for validation.
 */
package allatix.payeeinfo

import app.billpay.nav.NavigableView
import app.qualelio.ErrorState
import billing.PayeeEntity
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payeeinfo.viewmodel.DomesticPaymentAllaTixPayeeDetailsParams
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface PaymentInputPresenter : NavigableView {

    val amountFlow: SharedFlow<Unit>

    val noteFlow: StateFlow<PayeeEntity?>

    val dueDateFlow: StateFlow<DomesticPaymentAllaTixPayeeDetailsParams>

    val validationFlow: StateFlow<ErrorState>

    fun clear()

    fun setAmount(amount: String)

    fun setNote(note: String)

    /**
     * The date is a nullable Long, so a caller may pass no date.
     */
    fun setDueDate(date: Long?)

    fun setLabel(label: String)
}
