/*
 * Turns card types into localized display labels and icon resource ids using the given Context.
 * formatPrimary hands the card's type and masked PAN to formatSecondary, which prefixes the masked
 * suffix with the name from getCardTypeName. Only VISA, MASTER_CARD and DISCOVER are handled; any
 * other or null type gives null, so no label is built.
 */
package app.card

import android.content.Context
import com.belrano.app.R
import app.creditcard3.CardType2 as CardType
import app.creditcard3.ExternalCreditCardEntity as ExternalCreditCard
import app.util.masked as maskedSuffix

class AndroidCardLabelProvider(private val context: Context) : LabelFormatter {

    override fun formatPrimary(card: ExternalCreditCard?): String? {
        return card?.let { formatSecondary(it.cardType, it.maskedPan) }
    }

    override fun formatSecondary(type: CardType?, maskedPan: String?): String? {
        return getCardTypeName(type)?.let { typeName ->
            "$typeName (${maskedPan.maskedSuffix()})"
        }
    }

    fun getCardTypeName(type: CardType?): String? {
        return when (type) {
            CardType.VISA -> context.getString(R.string.label_visa)
            CardType.MASTER_CARD -> context.getString(R.string.label_mastercard)
            CardType.DISCOVER -> context.getString(R.string.label_discover)
            else -> null
        }
    }

    /**
     * Returns a drawable resource id for the card's icon rather than a count, with null for
     * unhandled or null types.
     */
    override fun formatCount(type: CardType?): Int? {
        return when (type) {
            CardType.VISA -> R.drawable.ic_visa_card
            CardType.MASTER_CARD -> R.drawable.ic_mc_card
            CardType.DISCOVER -> R.drawable.ic_discover_card
            else -> null
        }
    }
}
