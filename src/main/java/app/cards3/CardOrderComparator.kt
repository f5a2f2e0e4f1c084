package app.cards3

import app.creditcard3.CardStatus
import app.creditcard3.CreditCardEntity
import java.util.Comparator

/**
 * Orders credit cards by:
 * 1. fullName, ignoring case
 * 2. creditCardTypeEntity
 * 3. Status bucket (top = ReadyToActivate/Created, middle = Active/Locked, then Closed, bottom = Unknown)
 * 4. last4Digits
 */
class CardOrderComparator : Comparator<CreditCardEntity> {

    // ReadyToActivate/Created = top, Active/Locked = middle, then Closed, Unknown = bottom
    private fun statusRank (status: CardStatus) : Int = when (status) {
        // The when has no else branch, so adding a CardStatus value will not compile until it is
        // given a rank here.
        CardStatus.ReadyToActivate, CardStatus.Created -> 0
        CardStatus.Active ,  CardStatus.Locked-> 1
        CardStatus.Closed -> 2
        CardStatus.Unknown -> 3
    }

    fun compareCards (card1: CreditCardEntity, card2: CreditCardEntity): Int {
        // Names equal apart from case fall through to the later keys. Cards equal on all four keys
        // compare as 0.
        val cmp1 = card1.fullName.compareTo(card2.fullName, ignoreCase = true)
        if (cmp1 != 0) return cmp1

        val cmp2 = card1.creditCardTypeEntity.compareTo(card2.creditCardTypeEntity)
        if (cmp2 != 0) return cmp2

        // Ranks sort ascending, so Created (0) comes before Active (1), and Active before Closed
        // (2).
        val cmp3 = statusRank(card1.status).compareTo(statusRank(card2.status))
        if (cmp3 != 0) return cmp3

        return card1.last4Digits.compareTo(card2.last4Digits)
    }

    override fun compare(
        card1: CreditCardEntity,
        card2: CreditCardEntity
    ): Int = compareCards(card1, card2)
}
