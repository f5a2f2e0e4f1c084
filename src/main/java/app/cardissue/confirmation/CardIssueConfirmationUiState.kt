/*
 * Holds the immutable snapshot the confirmation page draws. The presenter replaces it through
 * copy, and the defaults give an idle, empty, non-loading page.
 */
package app.cardissue.confirmation

import app.listitem.ListRowItem
import app.widgets.button.ButtonState

data class CardIssueConfirmationUiState(
    val pageLoading: Boolean = false,
    val labels: List<ListRowItem> = emptyList(),
    val issueCardButtonUiState: ButtonState = ButtonState.IdleState,
    val issueCardButtonText: String? = null
)
