/*
 * Holds the amount, title and description for a new payment link.
 */
package app.payments.model

data class CreatePaymentLinkEntity(
    val amount: Double,
    val title: String,
    val description: String
)
