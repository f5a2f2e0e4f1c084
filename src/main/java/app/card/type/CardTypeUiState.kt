/*
 * Holds the card-type screen's state. The icon fields are drawable resource ids and stay null
 * until they are set.
 */
package app.card.type

data class CardTypeUiState(
    val explanationSectionTitle: String = "",
    val selectedCardMaterial: ItemKind? = null,
    val showCardSelectionRequired: Boolean = false,
    val physicalCardIcon: Int? = null,
    val virtualCardIcon: Int? = null,
)
