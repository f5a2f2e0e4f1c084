package app.cards.ui

import app.cardlist.CardListUiState

/**
 * What the debit card list shows: the cards, or a whole-screen placeholder.
 */
sealed class CardListState {
    data class Cards(val cards: CardListUiState) : CardListState()

    object Ordered : CardListState()

    object Zero : CardListState()
}
