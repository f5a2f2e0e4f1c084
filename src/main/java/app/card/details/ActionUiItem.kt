/*
 * Pairs a card action with its display title and disabled flag.
 */
package app.card.details

import app.ui.cards.CardAction

data class ActionUiItem(
    val debitItemAction: CardAction,
    val title: String,
    val isDisabled: Boolean
)
