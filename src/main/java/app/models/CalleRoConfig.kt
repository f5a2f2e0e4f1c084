package app.models

/**
 * Every field defaults to null, so CalleRoConfig() means nothing is set. Amounts are in
 * cents, so 2500 means 25.00.
 */
data class CalleRoConfig (
    val userInputMonthlyLimitCents: Long? = null,
    val userInputDailyLimitCents: Long? = null,
    val userInputAtmAccess: Boolean? = null,
    val monthlySpendingLimitInCents: Long? = null,
    val dailySpendingLimitInCents: Long? = null
) {
    /**
     * These labels differ from the property names, for example userInputMonthlyLimitCents.
     */
    override fun toString(): String {
        return "CalleRoConfigEntity(" +
                "userInputMonthlySpendingLimitInCents=$userInputMonthlyLimitCents, " +
                "userInputDailySpendingLimitInCents=$userInputDailyLimitCents, " +
                "userInputAtmAccess=$userInputAtmAccess, " +
                "monthlySpendingLimitInCents=$monthlySpendingLimitInCents, " +
                "dailySpendingLimitInCents=$dailySpendingLimitInCents" +
                ")"
    }
}
