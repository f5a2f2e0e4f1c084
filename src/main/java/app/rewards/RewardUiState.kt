/*
 * Holds the card name, balance, error text and input flag that RewardsPresenter copies in;
 * toString labels it RewardUIState.
 */
package app.rewards

data class RewardUiState internal constructor(
    val cardName: String = "",
    val balanceAmount: Double = 0.0,
    val error: String? = "",
    val enterAmountEnabled: Boolean = true,
) {
    override fun toString(): String {
        return "RewardUIState(cardName=$cardName, balanceAmount=$balanceAmount, error=$error, enterAmountEnabled=$enterAmountEnabled)"
    }
}
