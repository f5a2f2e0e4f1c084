/*
 * Holds a payment method label with optional description and fee text.
 */
package app.payment.details

data class PaymentMethodDetails(
    val label: String,
    val description: String?,
    val feeDescription: String?
)
