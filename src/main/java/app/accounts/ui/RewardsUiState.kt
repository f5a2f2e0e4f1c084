/*
 * Rewards display state: None, or a balance with whether redeeming is allowed.
 */
package app.accounts.ui

sealed class RewardsUiState {
    data object None : RewardsUiState()
    data class Item(
        val balance: Double,
        val canRedeem: Boolean
    ) : RewardsUiState()
}
