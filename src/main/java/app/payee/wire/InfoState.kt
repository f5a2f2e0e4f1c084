/*
 * Carries the service, the payment purpose category and whether a date is required for a wire
 * payee.
 */
package app.payee.wire

data class InfoState(
    val service: String,
    val paymentPurposeType: ContactCategory,
    val isDateRequired: Boolean
)
