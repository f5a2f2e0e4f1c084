package app.form.fields

/**
 * A payment link just created: its link, the business it is from and its title.
 */
data class PaymentLinkSummary(
    val checkoutUrl: String,
    val businessName: String,
    val title: String,
)
