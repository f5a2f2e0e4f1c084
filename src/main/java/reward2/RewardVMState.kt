/*
 * Immutable form state for reward redemption; cents holds the entered amount, while balanceReward
 * is already in dollars.
 */
package reward2

import com.belrano.app.data.model.generalvalidations.AmountErrorType

data class RewardVMState(
    val cardName: String = "",
    val balanceReward: Double = 0.0,
    val cents: Long = 0,
    val amountErrorType: AmountErrorType = AmountErrorType.Valid,
    val enterAmountEnabled:Boolean = true
)
