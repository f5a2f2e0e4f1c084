/*
 * Holds the card details screen data: status, actions, image resource, optional disclaimer and
 * last digits, and a disabled flag.
 */
package app.card.details

import androidx.annotation.DrawableRes

data class CardDetailsUiState(
    val cardStatus: CardStatus,
    val actions: List<ActionUiItem>,
    @DrawableRes val cardImage: Int,
    val depositAccountDisclaimerHtml: String?,
    val cardLast4Digits: String?,
    val isDisabled: Boolean
)
