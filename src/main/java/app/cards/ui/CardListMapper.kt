/*
 * Turns cards grouped under string keys into one list state. Each map entry becomes a header item
 * built from its key and position, followed by its cards mapped in list order.
 */
package app.cards.ui

import app.R
import app.cardlist.CardListItemUiState
import app.cardlist.CardListUiState
import app.cardlist.CardsTypeList
import debitcard.CardFormFactor
import debitcard.DebitCardEntity

/**
 * Maps domain card entities to UI state.
 * Builds one group per map entry and formats display text via [CardTextFormatter].
 */
class CardListMapper(private val resourceProvider: CardTextFormatter) {

    private fun mapCard(card: DebitCardEntity): CardListItemUiState {
        return CardListItemUiState(
            card.slug,
            resourceProvider.getCardDisplayName(card),
            if (card.cardType == CardFormFactor.Physical) {
                // Physical cards get this icon, and any other form factor falls to the else
                // branch.
                R.drawable.ic_vcc_cards
            } else {
                R.drawable.ic_debit_cards
            },
            null,
            resourceProvider.getCardStatusText(card),
            resourceProvider.getStatusColor(card.status),
            card.isActive()
        )
    }

    /**
     * The index follows the map's iteration order, so the first entry gets 0 and the next gets 1.
     * An empty map yields an empty group list.
     */
    fun mapCards(cardsByType: Map<String, List<DebitCardEntity>>): CardListUiState {
        return CardListUiState(
            resourceProvider.cardPrefix,
            cardsByType.entries.mapIndexed { index, entry ->
                CardsTypeList(
                    resourceProvider.buildAccountItem(entry.key, index),
                    entry.value.map { mapCard(it) }
                )
            }
        )
    }
}
