/*
 * Polls the deposit account list until one account's balance moves off a known value. The whole
 * wait is capped by a timeout. The refreshing fetch and a balance-based predicate are handed to
 * Poller.
 */
package norsavel

import app.deposit2.DepositAccountService
import app.deposit3.DepositAccountEntity
import app.result.DataError
import app.result.DataResult
import app.retry.Poller
import kotlinx.coroutines.withTimeoutOrNull
import paging.PagingEntity
import java.util.concurrent.TimeoutException

class DepositAccountPoller(
    private val depositAccountRepository: DepositAccountService,
    private val poller: Poller
) {
    private fun findBalanceOrDefault(
        list: List<DepositAccountEntity>,
        slug: String,
        defaultBalance: Double
    ): Double {
        // A missing slug yields defaultBalance, so the predicate sees no change.
        return list.find { it.slug == slug }?.balance ?: defaultBalance
    }

    suspend fun pollDepositAccounts(
        slug: String,
        defaultBalance: Double
    ): DataResult<PagingEntity<DepositAccountEntity>> {
        // If poll has not returned within 3000 ms, withTimeoutOrNull gives null. The elvis then
        // returns a Failure wrapping a TimeoutException.
        return withTimeoutOrNull(3000L) {
            poller.poll(
                initialDelayInMillis = 1000L,
                delayBetweenRetriesInMillis = 1000L,
                waitTime = 1.0,
                predicate = { result ->
                    when (result) {
                        is DataResult.Success -> {
                            val balance =
                                findBalanceOrDefault(result.value.results, slug, defaultBalance)
                            // Exact Double comparison: with default 100.0, a fetched 100.0 gives
                            // false and 125.5 gives true.
                            balance != defaultBalance
                        }

                        is DataResult.Failure -> true
                    }
                },
                call = {
                    depositAccountRepository.getMultipleAccounts(refresh = true)
                }
            )
        } ?: DataResult.Failure(DataError.GeneralError(TimeoutException("Timeout while polling for deposit accounts")))
    }
}
