/*
 * Immutable state for the confirmation page; the defaults mean still loading, no rows, and an idle
 * button with empty text.
 */
package app.cardissue.confirmation

import app.listitem.ListRowItem
import app.widgets.button.ButtonState

data class CardIssueConfirmationUiState(
    val pageLoading: Boolean = true,
    val labels: List<ListRowItem> = emptyList(),
    val issueCardButtonUiState: ButtonState = ButtonState.IdleState,
    val issueCardButtonText: String = ""
)
