/*
 * Builds the card list UI state from a map of account key to cards, one group per entry in the
 * map's iteration order. Each group gets a zero-based index for its title, and each card is
 * converted by the resource provider.
 */
package app.card.ui

import app.cardlist.CardListUiState
import app.cardlist.CardsTypeList
import app.lantelix.presenter.CardResourceProvider
import app.creditcard3.CreditCardEntity

class CardStateMapper(
    private val resourceProvider: CardResourceProvider,
) {
    fun mapToUiState(state: Map<String, List<CreditCardEntity>>) =
        CardListUiState(
            screenTestKey = resourceProvider.getCardListTitle(),
            cards = state.entries.mapIndexed { index, (account, cards) ->
                CardsTypeList(
                    group = resourceProvider.createAccountItem(account, index),
                    cards = cards.map {
                        resourceProvider.createCreditCardItem(it)
                    },
                )
            },
        )

}
