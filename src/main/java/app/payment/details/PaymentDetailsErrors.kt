/*
 * Holds one optional error message per payment input, each defaulting to null.
 */
package app.payment.details

data class PaymentDetailsErrors(
    val amountError: String? = null,
    val paymentSourceError: String? = null,
    val paymentMethodError: String? = null,
    val memoError: String? = null
)
