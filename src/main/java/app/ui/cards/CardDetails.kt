/*
 * Wraps either a credit or a debit card entity and derives, once at construction, the name and the
 * frozen, virtual and blocked flags that callers read through the accessor methods, so later
 * changes to the entity are not reflected.
 */
package app.ui.cards

import app.creditcard3.CardStatus
import app.creditcard3.CardType
import app.creditcard3.CreditCardEntity
import app.models.UserRole
import debitcard.AccountState
import debitcard.CardFormFactor
import debitcard.CardFreezeState
import debitcard.DebitCardEntity

sealed class CardDetails(
    val cardName: String,
    private val frozen: Boolean,
    private val isVirtual: Boolean,
    private val blocked: Boolean
) {

    fun isBlocked() = blocked

    fun isFrozen() = frozen

    fun isVirtual() = isVirtual

    data class Credit(val creditCardEntity: CreditCardEntity) :
        CardDetails(
            cardName = creditCardEntity.slug,
            frozen = creditCardEntity.status == CardStatus.Locked,
            isVirtual = creditCardEntity.creditCardTypeEntity == CardType.Virtual,
            blocked = creditCardEntity.preventUnlockCard
        )

    /**
     * Frozen covers every freeze state except Unfrozen; blocked needs both no unlock permission
     * and a Locked status, so a Locked card with allowedUnlockCard true is not blocked.
     */
    data class Debit(val debitDataCard: DebitCardEntity, val userRole: UserRole) :
        CardDetails(
            cardName = debitDataCard.slug,
            frozen = debitDataCard.freezeStatus != CardFreezeState.Unfrozen,
            isVirtual = debitDataCard.cardType == CardFormFactor.Virtual,
            blocked = !debitDataCard.allowedUnlockCard && debitDataCard.status == AccountState.Locked
        )
}
