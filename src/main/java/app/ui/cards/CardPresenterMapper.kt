/*
 * Turns card data into UI pieces: bottom sheet items, an action's UI item, and masked number and
 * address text that accepts nulls.
 */
package app.ui.cards

import app.card.details.ActionUiItem
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import debitcard.DebitCardEntity

interface CardPresenterMapper {
    fun buildItems(cardDetails: CardDetails): List<BottomSheetItem>

    fun mapState(debitItemAction: CardAction): ActionUiItem

    fun maskNumber(number: String?): String

    fun formatText(text: String?, debitAddress: DebitCardEntity.DebitAddress?): String
}
