package app.payment.qr

/**
 * A payment link as the QR and share dialogs show it: the link, who it is from and what it is for.
 */
data class PaymentLinkArgs(
    val url: String,
    val businessName: String,
    val title: String,
)
