package app.cards3

import debitcard.AccountState
import debitcard.DebitCardEntity
import java.util.Comparator

/**
 * Orders debit cards by:
 * 1. cardHolderFullName, ignoring case
 * 2. cardType
 * 3. Status bucket (top = Invited/Ordered/Shipped, middle = Active/Locked, then Expired/Closed/Lost/Stolen, bottom = no status)
 * 4. cardNumberLastFourDigit
 */
class EntryOrderComparator : Comparator<DebitCardEntity> {

    /** Map AccountState to a sort bucket. */
    private fun statusRank(state: AccountState?): Int = when (state) {
        // The when covers every AccountState plus null, so a new state value will not compile
        // until it is ranked.
        AccountState.Invited, AccountState.Ordered, AccountState.Shipped -> 0 // top
        AccountState.Active, AccountState.Locked -> 1 // middle
        AccountState.Expired, AccountState.Closed, AccountState.Lost, AccountState.Stolen -> 2    // bottom
        // A card with no status sorts after every ranked state, including Stolen.
        null -> 3 // null goes last
    }

    fun compareCards(
        card1: DebitCardEntity,
        card2: DebitCardEntity
    ): Int {
        val cmp1 = (card1.cardHolderFullName).compareTo(card2.cardHolderFullName, ignoreCase = true)
        if (cmp1 != 0) return cmp1

        val cmp2 = (card1.cardType).compareTo(card2.cardType)
        if (cmp2 != 0) return cmp2

        // Lower ranks sort first, so Shipped (0) precedes Locked (1), which precedes Lost (2).
        val cmp3 = statusRank(card1.status).compareTo(statusRank(card2.status))
        if (cmp3 != 0) return cmp3

        // Missing digits compare as an empty string on both sides
        return (card1.cardNumberLastFourDigit ?: "").compareTo(
            card2.cardNumberLastFourDigit ?: ""
        )
    }

    /**
     * Cards equal on all keys, including two missing digit values, compare as 0.
     */
    override fun compare(card1: DebitCardEntity, card2: DebitCardEntity): Int {
        return compareCards(card1, card2)
    }
}
