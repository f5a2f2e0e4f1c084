/*
 * Turns credit card entities and account keys into the text, icons and colours of the card list,
 * reading every string from Android resources through the held Context. CardStateMapper calls
 * createAccountItem once per account group and createCreditCardItem once per card, and each card
 * row is built from the name, type, status text and colour helpers below.
 */
package app.card.ui

import android.content.Context
import app.cardlist.CardListItemUiState
import app.cardlist.CardListTypeGroup
import app.lantelix.presenter.CardResourceProvider
import app.creditcard3.CardStatus
import app.creditcard3.CardSubStatus
import app.creditcard3.CardType
import app.creditcard3.CreditCardEntity
import app.locals.Palette
import app.util.masked as maskedSuffix

class AndroidCardResourceProvider(private val context: Context) : CardResourceProvider {
    /**
     * The list title is joined to c_0137 formatted with index, with no separator. When called from
     * CardStateMapper, index is the account's zero-based position, so the first group gets 0.
     */
    override fun createAccountItem(account: String, index: Int) =
        CardListTypeGroup(
            groupTestKey = account,
            title = "${getCardListTitle()}${context.getString(R.string.c_0137, index)}",
        )

    /**
     * Only a Closed card is disabled, and any type other than Physical gets the virtual icon.
     */
    override fun createCreditCardItem(creditCardEntity: CreditCardEntity) =
        CardListItemUiState(
            slug = creditCardEntity.slug,
            cardHolderName = getCardDisplayName(creditCardEntity),
            imageCard = if (creditCardEntity.creditCardTypeEntity == CardType.Physical) R.drawable.ic_credit_card else R.drawable.ic_card_virtual,
            subtitle = getCardTypeName(creditCardEntity.creditCardTypeEntity),
            status = getStatusText(creditCardEntity.status, creditCardEntity.subStatus),
            colorStatus = getStatusColor(creditCardEntity.status),
            enable = creditCardEntity.status != CardStatus.Closed,
        )

    override fun getCardListTitle() = context.getString(R.string.c_0136)

    fun getCardDisplayName(creditCardEntity: CreditCardEntity) =
        when (creditCardEntity.status) {
            CardStatus.ReadyToActivate, CardStatus.Created -> creditCardEntity.fullName
            else -> creditCardEntity.fullName + " (${creditCardEntity.last4Digits.maskedSuffix()})"
        }

    /**
     * Both whens cover every enum case without an else, so a new status or sub-status will not
     * compile until it is mapped here. For example, Locked with Stolen gives the c_0149 text, a
     * space and the c_0153 text in parentheses. A sub-status of Unknown leaves the status text
     * alone.
     */
    fun getStatusText(status: CardStatus, subStatus: CardSubStatus): String {
        val statusRes = when (status) {
            CardStatus.ReadyToActivate -> R.string.c_0150
            CardStatus.Created -> R.string.c_0148
            CardStatus.Active -> R.string.c_0146
            CardStatus.Locked -> R.string.c_0149
            CardStatus.Closed -> R.string.c_0147
            CardStatus.Unknown -> R.string.c_0165
        }

        val subStatusRes = when (subStatus) {
            CardSubStatus.Damaged -> R.string.c_0151
            CardSubStatus.Stolen -> R.string.c_0153
            CardSubStatus.Lost -> R.string.c_0152
            CardSubStatus.Unknown -> null
        }

        val statusText = context.getString(statusRes)
        val subStatusText = subStatusRes?.let { context.getString(it) }
        return buildString {
            append(statusText)
            subStatusText?.let {
                append(" ($it)")
            }
        }
    }

    fun getCardTypeName(type: CardType) = when (type) {
        CardType.Physical -> context.getString(R.string.c_0143)
        else -> context.getString(R.string.c_0154)
    }

    fun getStatusColor(status: CardStatus) =
        when (status) {
            CardStatus.ReadyToActivate -> Palette.readyToActivateColor
            CardStatus.Closed -> Palette.closedColor
            else -> Palette.defaultStatusColor
        }

}
