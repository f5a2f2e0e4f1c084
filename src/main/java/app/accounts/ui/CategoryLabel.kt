package app.accounts.ui

import androidx.annotation.StringRes
import app.transaction.TransactionItemUiState

/**
 * One entry of a transaction list as the screen draws it: the list's category heading, a hidden
 * heading, or a transaction row.
 */
sealed class CategoryLabel {
    data object Default : CategoryLabel()

    data class Resource(@StringRes val id: Int) : CategoryLabel()

    data object Hidden : CategoryLabel()

    data class Row(val item: TransactionItemUiState) : CategoryLabel()
}
