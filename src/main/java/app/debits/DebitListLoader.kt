/*
 * Loads all debit cards, rejects unusable results, then groups cards by account nickname in
 * ascending key order with each group sorted by the injected comparator. Validation runs before
 * grouping, so a failure skips grouping entirely.
 */
package app.debits

import app.cards3.EntryOrderComparator
import app.debitcard.DebitCardRepository
import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import app.result.isFailure
import app.result.map
import debitcard.AccountState
import debitcard.DebitCardEntity
import exceptions.NetworkError2
import exceptions.NetworkException

class DebitListLoader(
    private val comparator: EntryOrderComparator,
    private val debitRepository: DebitCardRepository,
) {

    /**
     * Cards nicknamed "B", "A", "B" give keys A then B, the two B cards ordered by comparator.
     */
    suspend fun loadSortedDebitsByGroup(): DataResult<Map<String, List<DebitCardEntity>>> {
        val debits = debitRepository.loadDebitCards().validateDebitList()
        return debits.map { list ->
            list.groupBy { entry -> entry.cardAccountNickname }
                .toSortedMap()
                .mapValues { (_, entries) -> entries.sortedWith(comparator) }
        }
    }

    // An empty list, or a single card in a state that cannot be used, is reported as a failure.
    private fun DataResult<List<DebitCardEntity>>.validateDebitList(): DataResult<List<DebitCardEntity>> {
        if (isFailure()) return this
        val debitList = getSuccessValue()
        // No cards at all becomes a NetworkError2 failure.
        if (debitList.isEmpty()) return DataResult.Failure(DataError.GeneralError(NetworkError2()))
        if (debitList.size == 1) {
            // Invited, Closed, Expired or null status map to NetworkError2; Ordered, Stolen or
            // Lost map to NetworkException; any other status keeps the list.
            return when (debitList.first().status) {
                AccountState.Invited, AccountState.Closed,
                AccountState.Expired, null -> DataResult.Failure(DataError.GeneralError(NetworkError2()))

                AccountState.Ordered, AccountState.Stolen,
                AccountState.Lost -> DataResult.Failure(DataError.GeneralError(NetworkException()))

                else -> this
            }
        }
        // Two or more cards pass unchecked, whatever their states.
        return this
    }

}
