package limits

/**
 * A card limit and the amount used against it.
 */
data class LimitInfo(
    val limit: Double,
    val amount: Double,
)
