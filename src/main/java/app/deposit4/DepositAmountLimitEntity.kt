/*
 * Holds deposit limits, where either limit may be null and the minimum defaults to 0.00.
 */
package app.deposit4

data class DepositAmountLimitEntity(
    val remainingLimit: Double?,
    val totalRolling30DaysLimit: Double?,
    val minimumDepositAmount: Double = 0.00
)
