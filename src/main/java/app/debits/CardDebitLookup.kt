/*
 * Finds the current user's single physical debit card that is still Ordered or Shipped, filtering
 * cards whose holder slug equals the value from getRegion.
 */
package app.debits

import app.account4.AccountService
import app.debitcard.DebitCardRepository
import app.result.DataResult
import app.result.map
import debitcard.AccountState
import debitcard.CardFormFactor
import debitcard.DebitCardEntity

class CardDebitLookup(
    private val debitRepository: DebitCardRepository,
    private val userRepository: AccountService,
) {

    suspend fun findActiveCardDebit(refresh: Boolean): DataResult<DebitCardEntity?> {
        val userSlug = userRepository.getRegion()
        val debitResult = debitRepository.loadDebitCards(refresh)

        // singleOrNull gives null both when no card matches and when two or more do, so duplicates
        // are never reported as a card.
        return debitResult.map { debits ->
            debits
                .filter { it.cardType == CardFormFactor.Physical && it.cardHolderUserSlug == userSlug }
                .filter { it.status == AccountState.Ordered || it.status == AccountState.Shipped }
                .singleOrNull()
        }
    }
}
