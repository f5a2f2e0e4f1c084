/*
 * Models the result of checking an amount: every state carries the entered cents amount, which may
 * be null, and the max and min states also carry their bound.
 */
package app.bank.state

sealed class AmountState {
    abstract val centsAmount: Long?

    data class ValidAmountMoney(override val centsAmount: Long?) : AmountState()
    data class EmptyAmountState(override val centsAmount: Long?) : AmountState()
    data class MaximumAmountState(override val centsAmount: Long?, val max: Double) : AmountState()
    data class MinimumAmountState(override val centsAmount: Long?, val min: Double) : AmountState()
}
