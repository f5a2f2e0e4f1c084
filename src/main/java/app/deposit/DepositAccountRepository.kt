/*
 * Implements Arrangement by passing each fetch to DepositAccountApi inside safeCall on the IO
 * dispatcher, so callers get whatever result type safeCall produces.
 */
package app.deposit

import app.dispatch.DispatcherProvider
import app.result.safeCall
import deposit.Arrangement

internal class DepositAccountRepository(
    private val depositAccountApi: DepositAccountApi,
    private val dispatcherProvider: DispatcherProvider
) : Arrangement {

    override suspend fun fetchDepositAccountParameters(depositAccountSlug: String) =
        safeCall(dispatcherProvider.io()) {
            depositAccountApi.getDepositAccountParameters(depositAccountSlug)
        }

    /**
     * Only page is forwarded, so multiple_accounts keeps its default of true.
     */
    override suspend fun fetchDepositAccounts(page: Int) =
        safeCall(dispatcherProvider.io()) { depositAccountApi.getDepositAccounts(page) }
}
