package app.ui.movemoney

import app.core.common.AsyncState

/**
 * Ui state for the move money page.
 */
data class MoveMoneyUiState(val items: AsyncState<List<MoveMoneyMenuEntry>> = AsyncState.Loading()) {
}
