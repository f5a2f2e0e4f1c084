package app.payment.details

/**
 * Entry of paymentMethods; unlike a card, it has no image and an optional subtitle.
 */
data class PaymentMethodDetails(
    val title: String,
    val subtitle: String?,
    val selectedText: String?
)
