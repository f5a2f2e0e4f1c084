/*
 * Deposit account source that callers can observe through depositState or query directly;
 * DaggerAppComponent backs it with a cache and a remote repository.
 */
package app.deposit2

import app.deposit3.DepositAccountEntity
import app.deposit3.DepositAccountParametersEntity
import app.result.DataResult
import kotlinx.coroutines.flow.Flow
import paging.PagingEntity
import repository.RefreshableRepository

interface DepositAccountService : RefreshableRepository {

    val depositState: Flow<List<DepositAccountEntity>?>

    /**
     * Returns a nullable entity with no error detail, unlike getParameters.
     */
    suspend fun getPrimaryAccount(refresh: Boolean = false): DepositAccountEntity?

    suspend fun getParameters(slug: String? = null, refresh: Boolean = false): DataResult<DepositAccountParametersEntity>

    suspend fun getAccount(slug: String): DepositAccountEntity?

    suspend fun getMultipleAccounts(page: Int = 1, refresh: Boolean = false): DataResult<PagingEntity<DepositAccountEntity>>
}
