/*
 * Holds the display-ready text, amount color and tap behavior for one transaction row.
 */
package app.transaction

import androidx.compose.ui.graphics.Color

data class TransactionItemUiState(
    val key: String,
    val id: String,
    val title: String,
    val subtitle: String,
    val amount: String,
    val colorAmountText: Color,
    val clickableAction: ClickAction,
)
