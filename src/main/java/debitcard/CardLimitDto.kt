/*
 * Daily and monthly card limits as non-null Double amounts.
 */
package debitcard

data class CardLimitDto(
    val dailyLimit: Double,
    val monthlyLimit: Double
)
