/*
 * Immutable snapshot of a payment link as shown on the details screen.
 */
package app.availability2

data class PaymentLinkDetailsState(
    val slug: String,
    val amount: String,
    val title: String,
    val description: String,
    val grossSale: Double,
    val link: String,
    val status: PaymentLinkDetailsStatus,
)
