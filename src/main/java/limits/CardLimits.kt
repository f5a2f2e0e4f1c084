package limits

/**
 * Spending limits in cents: the debit card's monthly and daily limits and the credit card's
 * monthly limit.
 */
data class CardLimits(
    val monthlyAmount: Long,
    val dailyAmount: Long,
    val amount: Long,
)
