/*
 * Groups the scheduled payment requests to get fees for in one list.
 */
package app.payment5

data class PaymentsFeesRequestEntity(
    val payments: List<SchedulePaymentRequestEntity>
)
