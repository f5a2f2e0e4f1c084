package app.debits

import app.account4.AccountService
import app.debitdata.DebitCardRepository
import app.result.DataResult
import app.result.mapSuccess
import debitcard.AccountState
import debitcard.CardFormFactor
import debitcard.DebitCardEntity

class CardDebitLookup(
    private val debitRepository: DebitCardRepository,
    private val userRepository: AccountService,
) {

    suspend fun findActiveCardDebit(refresh: Boolean): DataResult<DebitCardEntity?> {
        val userSlug = userRepository.region
        val debitResult = debitRepository.getDebitCards(refresh)

        // Yields null when no card matches, and also when more than one physical ordered or
        // shipped card matches.
        return debitResult.mapSuccess { debits ->
            debits
                .filter { it.cardType == CardFormFactor.Physical && it.cardHolderUserSlug == userSlug }
                .filter { it.status == AccountState.Ordered || it.status == AccountState.Shipped }
                .singleOrNull()
        }
    }
}
