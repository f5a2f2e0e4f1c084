package app.payment.confirm

/**
 * Which part of a payment a delete acts on: a one-time payment, the next instalment of a
 * recurring one, or the whole recurring series.
 */
enum class PaymentConfirmMode {
    SinglePayment,
    SingleRecurring,
    AllRecurring;

    /** Whether the delete leaves the rest of a recurring series in place. */
    fun isSinglePayment() = this != AllRecurring
}
