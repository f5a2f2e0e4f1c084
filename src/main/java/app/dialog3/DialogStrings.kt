package app.dialog3

import app.issuecard.CardIssueConfirmationState
import app.listitem.ListRowItem

/**
 * Texts of the card-issue confirmation: its button title and its rows.
 */
interface DialogStrings {
    fun getTitle(isSuccess: Boolean): String

    fun buildDetails(state: CardIssueConfirmationState): List<ListRowItem>
}
