/*
 * Immutable screen state whose defaults show no selection, a disabled Next button, a bare debit
 * section and no credit section.
 */
package app.cardselection

import app.creditcard3.CardIssueType
import app.models.CardType

data class CardSelectionUiState (
    val pageSubtitle : String = "",
    val selectedCards : Set<CardType> = linkedSetOf(),
    val nextButtonEnabled : Boolean = false,
    val debitCardSection: CardSection = CardSection(CardIssueType.DEBIT),
    val creditCardSection : CardSection? = null,
    val hideSkipButton : Boolean = false
)
