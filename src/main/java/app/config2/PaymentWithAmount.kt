/*
 * Holds a scheduled payment with a Double amount; SendPaymentViewModel stores the fee total there.
 */
package app.config2

import app.payment.ScheduledPaymentItemEntity

class PaymentWithAmount(
    val payment: ScheduledPaymentItemEntity,
    val amount: Double,
)
