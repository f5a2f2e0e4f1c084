/*
 * Turns debit card entities and account data into the strings and colors the card list shows,
 * reading localized text through the injected Context. Display name and status text both branch on
 * the card's AccountState, and buildAccountItem prepends the card prefix to a formatted account
 * title.
 */
package app.cards.ui

import android.content.Context
import app.R
import app.cardlist.CardListTypeGroup
import app.locals.Palette
import app.util.emptyString
import app.util.masked
import debitcard.AccountState
import debitcard.DebitCardEntity

class CardTextFormatter(private val context: Context) {

    /**
     * A getter, not a stored value, so each read calls getString again.
     */
    val cardPrefix: String
        get() = context.getString(R.string.card_prefix_exp)

    fun buildAccountItem(
        accountName: String,
        lastFour: Int
    ) = CardListTypeGroup(
        groupTestKey = accountName,
        title = cardPrefix + context.getString(R.string.account_id_txt, lastFour),
    )

    fun getCardDisplayName(card: DebitCardEntity): String =
        when (card.status) {
            // Shipped and Ordered cards show the holder's name alone; any other status appends the
            // masked last four digits.
            AccountState.Shipped,
            AccountState.Ordered -> card.cardHolderFullName

            else -> "${card.cardHolderFullName} (${card.cardNumberLastFourDigit.masked()})"
        }

    fun getCardStatusText(card: DebitCardEntity): String {
        val stringResId: Int? = when (card.status) {
            AccountState.Ordered -> R.string.card_status_ordered
            AccountState.Shipped -> R.string.card_status_shipped
            AccountState.Expired -> R.string.card_status_expired
            AccountState.Active -> R.string.card_status_active
            AccountState.Locked -> {
                // A locked card gets one of two texts, depending on whether it may be unlocked.
                if (card.allowedUnlockCard)
                    R.string.card_status_locked
                else
                    R.string.card_status_locked_pending
            }

            AccountState.Closed -> R.string.card_status_closed
            AccountState.Lost -> R.string.card_status_lost
            AccountState.Stolen -> R.string.card_status_stolen
            AccountState.Invited -> R.string.card_status_created
            else -> null
        }

        // Any status not listed above has no resource id and yields the empty string.
        return stringResId?.let { context.getString(it) } ?: String.emptyString()
    }

    /**
     * Only Shipped and Closed have their own colors; null and every other status get the default
     * color.
     */
    fun getStatusColor(status: AccountState?) = when (status) {
        AccountState.Shipped -> Palette.shippedColor()
        AccountState.Closed -> Palette.closedColor()
        else -> Palette.defaultColor()
    }
}
