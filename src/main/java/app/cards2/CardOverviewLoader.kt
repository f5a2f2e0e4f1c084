/*
 * Builds one EmployeeState by running three lookups concurrently on the default dispatcher: the
 * promotion status, the debit cards and the credit cards. The status supplies the four flags,
 * closed cards are dropped from both lists, and the flow emits the combined state once.
 */
package app.cards2

import app.creditcard.domain.CreditCardRepository
import app.creditcard3.CardStatus
import app.dashboard.DebitCardStatus
import app.dashboard.HomeState.EmployeeState
import app.debitcard.DebitCardRepository
import app.dispatch.DispatcherProvider
import app.home2.PromotionStatusUseCase
import app.result.successOrNull
import debitcard.AccountState
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class CardOverviewLoader(
    private val dispatcherProvider: DispatcherProvider,
    private val getHomeProductUseCase: PromotionStatusUseCase,
    private val debitRepository: DebitCardRepository,
    private val creditCardRepository: CreditCardRepository
) {

    private suspend fun loadCardState(): DebitCardStatus {
        // Any non-success result falls back to a fixed status, so a failed status lookup never
        // fails the flow.
        return getHomeProductUseCase.fetchPromotionStatus(forceRefresh = false).successOrNull()
            ?: DebitCardStatus(false, false, true, true)
    }

    /**
     * Cold flow: each collection reruns all three lookups.
     */
    fun observeCardState(): Flow<EmployeeState> = flow {
        val dispatcher = dispatcherProvider.default

        val result = withContext(dispatcher) {
            // The three lookups run concurrently; failed list lookups yield empty lists.
            val combinedResult = async { loadCardState() }
            val debitResult = async { debitRepository.loadDebitCards(false) }
            val creditCardResult = async { creditCardRepository.getCreditCards(false) }

            // Awaiting the same completed Deferred again returns its stored value without
            // rerunning loadCardState.
            EmployeeState(
                combinedResult.await().hasDda,
                combinedResult.await().isDdaSuspended,
                combinedResult.await().isCreditCardSuspended,
                combinedResult.await().showDormancy,
                debitCards = debitResult.await().successOrNull()
                    .orEmpty().filterNot { it.status == AccountState.Closed },
                creditCards = creditCardResult.await().successOrNull()
                    .orEmpty().filterNot { it.status == CardStatus.Closed }
            )
        }
        // Emitting outside withContext keeps emission in the collector's context, as Flow
        // requires.
        emit(result)
    }
}
