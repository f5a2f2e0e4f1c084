/*
 * Holds schedule values: amount, next date and recurring flag are required, the rest may be null.
 */
package payment.entity

import java.time.LocalDate

data class UpdatePaymentEntity(
    val amount: Double,
    val paymentMethod: String?,
    val nextPaymentDate: LocalDate,
    val numberOfPayments: Int?,
    val endDate: LocalDate?,
    val memo: String?,
    val isContinuouslyRecurring: Boolean
)
