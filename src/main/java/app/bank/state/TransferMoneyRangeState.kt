/*
 * Holds a min and a max bound as Doubles, both defaulting to 0.0 when not given.
 */
package app.bank.state

data class TransferMoneyRangeState(
    val min: Double = 0.0,
    val max: Double = 0.0
)
