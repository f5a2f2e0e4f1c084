/*
 * Creates a credit card and then waits for its account to appear. loadAccounts reads the cash back
 * product's monthly spending limit and asks the repository to create the card. On success, it
 * polls CreditCardLoader until a non-empty account list comes back, then reduces the outcome to
 * Unit success or the same error kind.
 */
package app.creditcard6

import accounts.CashBackCardFinder
import app.creditcard3.CreditCardAccountEntity
import app.creditcard.domain.CreditCardRepository
import app.result.DataError
import app.result.DataResult
import app.retry.RetryPoller
import app.util.orZero
import exceptions.CreditCardNotFoundException

class CreditCardPoller(
    private val creditCardRepository: CreditCardRepository,
    private val creditCardProductUseCase: CashBackCardFinder,
    private val getCreditCardAccountUseCase: CreditCardLoader,
    private val poller: RetryPoller
) {

    private suspend fun pollCreditCardAccount(): DataResult<List<CreditCardAccountEntity>> {
        // Factor 1.0 with equal initial and max delays keeps a steady 2000 ms gap over up to 15
        // attempts, and isDone stops early once accounts appear.
        val result = poller.retryWithBackoff(
            maxAttempts = 15,
            initialDelayMillis = 2000L,
            maxDelayMillis = 2000L,
            factor = 1.0,
            isDone = { polled: DataResult<List<CreditCardAccountEntity>> ->
                polled is DataResult.Success && polled.value.isNotEmpty()
            }
        ) {
            getCreditCardAccountUseCase.loadAccount(true)
        }

        // An empty success left after polling becomes a not-found failure.
        if (result is DataResult.Success && result.value.isEmpty()) {
            return DataResult.Failure(DataError.GeneralError(CreditCardNotFoundException()))
        }

        return result
    }

    suspend fun loadAccounts(): DataResult<Unit> {
        val product = creditCardProductUseCase.findCreditCardCashBack(true)

        // A missing product or limit falls back to zero.
        val monthlyLimit = product?.creditCardMonthlySpendingLimitInDollars.orZero

        // A failed creation returns at once, and no polling happens.
        val result = creditCardRepository.createCreditCard(1, monthlyLimit)
        if (result !is DataResult.Success) {
            return result
        }

        val pollResult = pollCreditCardAccount()
        return when (pollResult) {
            is DataResult.Success -> DataResult.Success(Unit)
            is DataResult.Failure -> when (val error = pollResult.error) {
                is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
            }
        }
    }
}
