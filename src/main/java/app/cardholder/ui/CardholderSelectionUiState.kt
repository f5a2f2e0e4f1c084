/*
 * Immutable snapshot the cardholder page renders; the defaults describe a loading page with no
 * users, selection, account or footer.
 */
package app.cardholder.ui

import com.belrano.app.widgets.bottomSheet.BottomSheetItem

internal data class CardholderSelectionUiState(
    val pageLoading: Boolean = true,
    val users: List<UserSelectionItem> = emptyList(),
    val selectedUserId: String? = null,
    val account: BottomSheetItem? = null,
    val showUserSelectionRequired: Boolean = false,
    val footerText: String? = null,
)
