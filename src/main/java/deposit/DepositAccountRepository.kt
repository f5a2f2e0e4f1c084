/*
 * Serves deposit accounts and their parameters from a local cache, falling back to the remote
 * source on refresh or a cache miss and writing successful fetches back. Only page 1 of the
 * account list is read from cache. Each fetched page has closed accounts removed before it is
 * cached and mapped. Primary and single-account lookups reuse that list fetch, and depositState
 * maps the local event stream to entities on each collection.
 */
package deposit

import app.deposit2.DepositAccountService
import app.deposit3.DepositAccountEntity
import app.deposit3.DepositAccountParametersEntity
import app.result.DataResult
import app.result.map as mapSuccess
import app.result.successOrNull
import com.belrano.data.models.toEntity
import com.belrano.data.models.depositaccount.DepositAccountData
import com.belrano.data.models.depositaccount.DepositAccountStatusData
import com.belrano.data.models.depositaccount.toDepositAccount
import com.belrano.data.models.depositaccount.toParameters
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import paging.PagingEntity

class DepositAccountRepository
@Inject
constructor(
    private val localDataSource: DepositAccountLocalDataSource,
    private val remoteDataSource: Arrangement,
) :
    DepositAccountService {

    private val accountsFlow: Flow<List<DepositAccountEntity>?> =
        MappedDepositAccountFlow(localDataSource.events)

    // Without refresh, a cached primary account is returned directly. Otherwise, or on a miss, the
    // list is fetched and the local source is read again, so a failed fetch yields whatever
    // remains cached, or null.
    override suspend fun getPrimaryAccount(refresh: Boolean): DepositAccountEntity? {
        if (!refresh) {
            localDataSource.depositAccount?.let { cachedData ->
                return cachedData.toDepositAccount()
            }
        }
        getMultipleAccounts(refresh = refresh)
        return localDataSource.depositAccount?.let { it.toDepositAccount() }
    }

    override suspend fun getParameters(slug: String?, refresh: Boolean): DataResult<DepositAccountParametersEntity> {
        if (!refresh) {
            localDataSource.getParameters(slug)?.let { cachedParameters ->
                return DataResult.Success(cachedParameters.toParameters())
            }
        }

        // A null slug is sent as an empty string, but the result is cached only under a non-null
        // slug. Failures pass through mapSuccess unchanged.
        val remoteResult = remoteDataSource.fetchDepositAccountParameters(slug.orEmpty())
        val fetchedParameters = remoteResult.successOrNull()
        if (fetchedParameters != null && slug != null) {
            localDataSource.putParameters(slug, fetchedParameters)
        }
        return remoteResult.mapSuccess { parameters -> parameters.toParameters() }
    }

    // Performs no fetch; it only clears the local source.
    override fun refresh() {
        localDataSource.clear()
    }

    // The cached list is searched first. On a miss, page 1 is force-refreshed, which also replaces
    // the cache, and only that page is searched, so accounts on later pages return null.
    override suspend fun getAccount(slug: String): DepositAccountEntity? {
        localDataSource.pagingResponse?.results?.firstOrNull { it.slug == slug }?.let { account ->
            return account.toDepositAccount()
        }

        // If not found in cache, fetch from remote data source
        getMultipleAccounts(1, true).successOrNull()?.results?.let { accounts ->
            return accounts.firstOrNull { it.slug == slug }
        }
        return null
    }

    override suspend fun getMultipleAccounts(
        page: Int,
        refresh: Boolean
    ): DataResult<PagingEntity<DepositAccountEntity>> {
        // Only the first page is served from cache
        if (!refresh && page == 1) {
            // This cache is skipped when refresh is true or page is above 1.
            val cachedData = localDataSource.pagingResponse
            if (cachedData != null) {
                return DataResult.Success(cachedData.toEntity(cachedData.results.map { account -> account.toDepositAccount() }))
            }
        }

        val fetchResult = remoteDataSource.fetchDepositAccounts(page)
        // Closed accounts are dropped before caching
        val openAccounts = fetchResult.successOrNull()?.results?.filter {
            it.status != DepositAccountStatusData.Close
        }
        // Results are replaced by the open accounts only. For example, a page of three accounts
        // with one Close is cached and returned with two.
        val remoteResult = fetchResult
            .withData(
                fetchResult.successOrNull()
                    ?.copy(results = openAccounts ?: emptyList())
            )
        remoteResult.successOrNull()?.let { response ->
            localDataSource.updatePagingResponse(response)
        }

        return remoteResult.mapSuccess { response ->
            val accounts = response.results.map { account -> account.toDepositAccount() }
            response.toEntity(accounts)
        }
    }

    override val depositState: Flow<List<DepositAccountEntity>?>
        get() = accountsFlow

    // Each collect subscribes to the source flow anew and maps every emitted list. Null is
    // forwarded as null rather than as an empty list.
    class MappedDepositAccountFlow(private val flow: Flow<List<DepositAccountData>?>) :
        Flow<List<DepositAccountEntity>?> {
        override suspend fun collect(collector: FlowCollector<List<DepositAccountEntity>?>) {
            flow.collect {
                if (it != null) {
                    collector.emit(it.map { it.toDepositAccount() })
                } else {
                    collector.emit(null)
                }
            }
        }
    }

    companion object
}
