/*
 * Holds nullable balance, pending-spend and available-credit figures for a card, tagged with the
 * period they cover.
 */
package app.creditcard3

data class CardBalanceEntity(
    private val balance: Double?,
    private val pendingSpent: Double?,
    val availableCredit: Double?,
    val period: BalancePeriod,
) {
    enum class BalancePeriod {
        Unknown,
        Monthly,
    }
}
