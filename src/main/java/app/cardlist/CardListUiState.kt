/*
 * Whole card list screen state: a test key plus the ordered card groups.
 */
package app.cardlist

data class CardListUiState(val screenTestKey: String, val cards: List<CardsTypeList>)
