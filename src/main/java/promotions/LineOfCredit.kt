package promotions

/**
 * The company's line of credit: the financing still available and the balance drawn.
 */
data class LineOfCredit(
    val financing: Double,
    val balance: Double,
)
