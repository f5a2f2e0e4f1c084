/*
 * Company data: the chosen company as a flow, keyword search, paged fetches, a cached list, an
 * auth check and choosing a company by slug.
 */
package slmc

import app.company.Company
import app.result.DataResult
import kotlinx.coroutines.flow.Flow
import paging.PagingEntity

interface SlmcRepository {
    val companies: Flow<Company?>

    suspend fun saveCompany(company: Company)

    fun clear()

    suspend fun searchCompanies(keyword: String, keywordFilter: String): DataResult<PagingEntity<Company>>

    suspend fun fetchCompanies(fromRemote: Boolean): DataResult<PagingEntity<Company>>

    suspend fun refresh()

    /**
     * Unlike fetchCompanies it is not suspend, so it returns without suspending the caller.
     */
    fun getCachedCompanies(): List<Company>

    suspend fun checkAuth(): DataResult<Unit>

    suspend fun chooseCompany(slug: String, companySlug: String): DataResult<Unit>
}
