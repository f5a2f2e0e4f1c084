package app.home2

import app.creditcard6.CreditCardLoader
import app.result.DataResult
import app.creditcard3.CreditCardAccountEntity
import exceptions.CreditCardNotFoundException as NoDataException
import app.result.toThrowable
import kotlinx.coroutines.flow.Flow

class CreditCardAccountStatusUseCase(
    private val getCreditCardAccountUseCase: CreditCardLoader,
) {

    /**
     * Fetches the credit card account and returns the result; a failure caused by
     * [NoDataException] is turned into a success with an empty list.
     */
    suspend fun fetchCreditCardAccount(): DataResult<List<CreditCardAccountEntity>> {
        // Always requests a refresh, so every call reloads the account.
        val response = getCreditCardAccountUseCase.loadAccount(forceReload = true)
        return when (response) {
            is DataResult.Success -> response
            is DataResult.Failure -> {
                // Only NoDataException becomes an empty success; every other failure is returned
                // unchanged.
                if (response.error.toThrowable() is NoDataException) {
                    DataResult.Success(emptyList())
                } else {
                    response
                }
            }
        }
    }

}
