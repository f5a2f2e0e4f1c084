/*
 * Collects the payment-details validation outcome; the defaults describe a passing state with a
 * Valid amount and no error flags.
 */
package app.payment.state

import com.belrano.app.data.model.generalvalidations.AmountErrorType

data class PaymentDetailsValidationState(
    val amountErrorType: AmountErrorType = AmountErrorType.Valid,
    val paymentSourceRequiredError: Boolean = false,
    val paymentTypeRequiredError: Boolean = false,
    val memoValidationError: Boolean = false
)
