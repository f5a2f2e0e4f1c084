package app.payments2

/**
 * Navigation arguments for a payment.
 * [isInternationalPayment] is true for an international payment.
 */
data class PaymentNavArguments(
    val paymentSlug: String,
    val payeeSlug: String,
    val isInternationalPayment: Boolean
)
