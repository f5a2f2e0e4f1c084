/*
 * Data class holding UI state for monthly and daily spending-limit inputs in cents and ATM-access
 * flags.
 */
package app.callero

import app.core.common.InputUiState

data class CalleRoUiState(
    val monthlySpendingLimitInCents: InputUiState = InputUiState(0L),
    val dailySpendingLimitInCents: InputUiState? = null,
    val atmAccess: Boolean? = null,
    val atmAccessEditable: Boolean = true
)
