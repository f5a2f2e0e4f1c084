/*
 * Turns card models into the strings and bottom-sheet rows the Android UI shows, reading every
 * text from string resources through the injected Context. mapState labels a CardAction and keeps
 * its disabled flag, maskNumber and formatText fill resource format arguments, and buildItems
 * picks block-reason keys for the stolen and lost rows.
 */
package app.ui.cards

import android.content.Context
import app.card.details.ActionUiItem
import app.card.incident.CardBlockReason
import app.creditcard3.CardType
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import debitcard.DebitCardEntity

class AndroidCardUiMapper(private val context: Context) : CardPresenterMapper {

    /**
     * The when has no else branch, so a new CardAction2 value will not compile until it gets a
     * label here.
     */
    override fun mapState(debitItemAction: CardAction): ActionUiItem =
        ActionUiItem(
            debitItemAction, when (debitItemAction.cardType) {
                CardAction2.Activate -> context.getString(R.string.activate_card)
                CardAction2.Status -> context.getString(R.string.status)
                CardAction2.SetPin -> context.getString(R.string.set_pin)
                CardAction2.ReportLostStolen -> context.getString(R.string.report_lost_stolen)
                CardAction2.Details -> context.getString(R.string.details)
                CardAction2.ReportStolen -> context.getString(R.string.report_stolen)
                CardAction2.ReportAsDamaged -> context.getString(R.string.report_as_damaged)
            }, debitItemAction.isDisabled
        )

    /**
     * A null number becomes an empty format argument rather than the text null.
     */
    override fun maskNumber(number: String?): String = context.getString(R.string.card_mask_number, number.orEmpty())

    /**
     * The formatted billing address is the first format argument and text the second.
     */
    override fun formatText(text: String?, debitAddress: DebitCardEntity.DebitAddress?): String =
        context.getString(R.string.card_address, formatBillingAddress(debitAddress), text.orEmpty())

    private fun formatBillingAddress(debitAddress: DebitCardEntity.DebitAddress?): String =
        debitAddress?.let { data ->
            buildString {
                // Only the part of the street line before its first comma is kept, so "12 Main St,
                // Floor 3" becomes "12 Main St"; a line with no comma is used whole.
                data.address
                    ?.let { address ->
                        address.indexOf(",")
                            .takeIf { it >= 0 }
                            ?.let { address.substring(0, it) }
                            ?: address
                    }
                    ?.let { append(it) }

                // Each part carries its own separators, and the regex below trims one trailing ",
                // ": street "12 Main St" plus apt "4B" builds "12 Main St, 4B, " and ends as "12
                // Main St, 4B". A null address object gives an empty string.
                data.aptOrSuite?.let { append(", $it, ") }

                data.city?.let { append("$it, ") }

                data.state?.let { append("$it ") }

                data.postalCode?.let { append(it) }
            }.replace(", $".toRegex(), "")
        } ?: ""

    /**
     * Always two rows, stolen first then lost. Only the stolen row tells virtual from physical
     * credit cards; the lost row uses the physical credit key for every credit card.
     */
    override fun buildItems(cardDetails: CardDetails): List<BottomSheetItem> =
        listOf(
            BottomSheetItem(
                id = when (cardDetails) {
                    is CardDetails.Credit -> when (cardDetails.creditCardEntity.creditCardTypeEntity) {
                        CardType.Virtual -> CardBlockReason.CreditCardBlock.VirtualCardBlock.Stolen.key
                        else -> CardBlockReason.CreditCardBlock.PhysicalCardBlock.Stolen.key
                    }
                    is CardDetails.Debit -> CardBlockReason.DebitCardBlock.Stolen.key
                },
                title = context.getString(R.string.report_as_stolen)
            ),
            BottomSheetItem(
                id = when (cardDetails) {
                    is CardDetails.Credit -> CardBlockReason.CreditCardBlock.PhysicalCardBlock.Lost.key
                    is CardDetails.Debit -> CardBlockReason.DebitCardBlock.Lost.key
                },
                title = context.getString(R.string.report_as_lost)
            )
        )

}
