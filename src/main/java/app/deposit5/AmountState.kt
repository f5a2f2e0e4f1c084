/*
 * Holds deposit limit figures both as display text and as numbers.
 */
package app.deposit5

data class AmountState(
    val remainingLimitText: String,
    val monthLimitText: String,
    val remainingLimit: Double,
    val minimumDepositAmount: Double
)
