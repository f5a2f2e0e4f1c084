/*
 * Holds wire-payment validation flags; noErrors is true only when both flags are false.
 */
package app.payee.wire

data class ErrorState(
    val purposeAnswerRequired: Boolean = false,
    val dateRequired: Boolean = false
) {
    val noErrors = !purposeAnswerRequired && !dateRequired
}
