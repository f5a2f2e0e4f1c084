/*
 * Holds one optional message per schedule field; every field defaults to null, so a no-argument
 * instance carries none.
 */
package app.payment.model

data class SchedulePaymentErrors(
    val frequency: String? = null,
    val duration: String? = null,
    val sendDate: String? = null,
    val endDate: String? = null,
    val numberOfPayments: String? = null,
    val amountExceededDisclaimer: String? = null
)
