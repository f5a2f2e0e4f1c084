package app.accounts.state

import app.creditcard3.CreditCardEntity
import debitcard.DebitCardEntity

/**
 * What the home card section shows: nothing, a list of summary items, or one card on its own.
 */
sealed class CardsLoadState {
    data object Empty : CardsLoadState()

    data class Loaded(val cards: List<AccountSummaryState>) : CardsLoadState()

    sealed class EntryState : CardsLoadState() {
        data class CreditEntryState(val creditEntity: CreditCardEntity) : EntryState()

        data class DebitEntryState(val debitEntity: DebitCardEntity) : EntryState()
    }
}
