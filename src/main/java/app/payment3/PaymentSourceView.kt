/*
 * Declares a NavigableView for entering a payment: setAmount, setDueDate and
 * onPaymentSourceSelected push input in, and the getters return flows of amount validation,
 * details, recipient parameters and a load state.
 */
package app.payment3

import app.billpay.nav.NavigableView
import app.core.common.AsyncState
import app.navigation.NavigationAction
import app.payment.state.PaymentDetailsValidationState
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentDetailsState
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface PaymentSourceView : NavigableView {
    fun getAmount(): Flow<PaymentDetailsValidationState>

    fun setAmount(amount: String)

    /**
     * Yields NavigationAction events rather than a method, as a SharedFlow.
     */
    fun getSelectedMethod(): SharedFlow<NavigationAction>

    fun getPaymentMethods(): Flow<PaymentDetailsState>

    fun setDueDate(dueDate: Long)

    fun getRecipients(): Flow<DomesticPaymentDetailsParams>

    fun getSources(): Flow<AsyncState<Unit>>

    /**
     * method may be null when a caller omits it.
     */
    fun onPaymentSourceSelected(currencyCode: String, amount: String, method: PaymentMethod? = null)

    /**
     * Takes the message text to show, not a resource.
     */
    fun showNameError(message: String)
}
