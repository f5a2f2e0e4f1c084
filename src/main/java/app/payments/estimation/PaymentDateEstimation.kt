/*
 * One forecast: send date, estimated arrival date and the payment amount converted to dollars.
 */
package app.payments.estimation

import java.time.LocalDate

data class PaymentDateEstimation(
    val sendDate: LocalDate,
    val estimatedArrivalDate: LocalDate,
    val amount: Double
)
