/*
 * Builds a one-entry map from the first credit card account's name to the card list sorted by the
 * injected comparator. Accounts are read without forcing a reload, and then the card list is
 * force-refreshed. A failure from either call is returned as the same error kind. A missing
 * account or an empty card list becomes a not-found GeneralError.
 */
package app.creditcard6

import app.cards3.CardOrderComparator
import app.creditcard3.CreditCardAccountEntity
import app.creditcard3.CreditCardEntity
import app.creditcard.domain.CreditCardRepository
import app.result.DataError
import app.result.DataResult
import app.result.isFailure
import app.result.successOrNull
import exceptions.CreditCardNotFoundException

class CreditCardSortedMapper(
    private val comparator: CardOrderComparator,
    private val creditCardRepository: CreditCardRepository
) {
    suspend fun groupProductsByCard(): DataResult<Map<String, List<CreditCardEntity>>> {
        val creditCardResult = creditCardRepository.getAccounts(false)

        // Only the first account is used, and any further accounts are ignored.
        val creditCard = when {
            creditCardResult.isFailure() ->
                return when (val error = (creditCardResult as DataResult.Failure).error) {
                    is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                    is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
                }
            else -> creditCardResult.successOrNull<List<CreditCardAccountEntity>>()?.firstOrNull()
                ?: return DataResult.Failure(DataError.GeneralError(CreditCardNotFoundException()))
        }

        // This refresh runs only after an account was found, so a missing account skips it.
        val refreshResult = creditCardRepository.getCreditCards(true)

        val creditCardList = when {
            refreshResult.isFailure() ->
                return when (val error = (refreshResult as DataResult.Failure).error) {
                    is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                    is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
                }
            else -> refreshResult.successOrNull<List<CreditCardEntity>>()?.takeIf { it.isNotEmpty() }
                ?: return DataResult.Failure(DataError.GeneralError(CreditCardNotFoundException()))
        }

        // For example, if two accounts come back, only the first one's name becomes the key for
        // all refreshed cards in comparator order.
        val mapped = mapOf(
            creditCard.accountName to creditCardList.sortedWith(comparator)
        )

        return DataResult.Success(mapped)
    }
}
