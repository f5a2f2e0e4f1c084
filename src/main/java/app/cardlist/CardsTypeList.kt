/*
 * Pairs one group heading with the card rows listed under it.
 */
package app.cardlist

data class CardsTypeList(
    val group: CardListTypeGroup,
    val cards: List<CardListItemUiState>
)
