package payment.details

import app.payee.wire.ContactCategory
import app.payee.wire.ErrorState
import app.selranex.ScreenState
import app.selranex.UIErrorState

/**
 * The texts of the wire payment-purpose page: its title, the question for the payee's service and
 * the field errors.
 */
interface PaymentTextSource {
    val title: String
    val iconResId: Int

    fun buildPaymentSheet(service: String, paymentPurposeType: ContactCategory, paymentPurposeRequired: Boolean): ScreenState
    fun buildErrorMessage(errorState: ErrorState): UIErrorState
}
