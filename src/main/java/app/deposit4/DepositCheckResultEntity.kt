/*
 * Holds a deposit outcome, where success, potential payment date and error are each nullable.
 */
package app.deposit4

data class DepositCheckResultEntity(
    val success: Boolean?,
    val potentialPaymentDate: String?,
    val error: String?
)
