/*
 * Combines a local company store with a remote source behind SlmcRepository. The current-company
 * flow wraps the store's flow and converts each CompanyData to Company as it is collected. Company
 * lists come from the local cache unless a remote fetch is forced or the cache is null or empty. A
 * successful remote result is written back to the cache before being mapped, so later reads and
 * searches use it. Saving, clearing and the two account calls pass straight through to the store
 * or the remote.
 */
package companies

import com.belrano.data.models.slmc.CompanyData
import com.belrano.data.models.slmc.toCompanyData
import com.belrano.data.models.slmc.toCompanyDetails
import com.belrano.data.models.toEntity
import app.result.DataResult
import app.result.map as mapSuccess
import app.result.successOrNull
import app.company.Company
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import paging.PagingEntity
import slmc.SlmcRepository

internal class CompanyRepository(
    private val local: CompanyStore,
    private val remote: Arrangement
) : SlmcRepository {

    override val companies: Flow<Company?> =
        CompanyFlowMapper(local.companyFlow)

    override suspend fun saveCompany(company: Company) {
        local.emitCompany(company.toCompanyData())
    }

    override fun clear() {
        local.clear()
    }

    override suspend fun searchCompanies(
        keyword: String,
        keywordFilter: String
    ): DataResult<PagingEntity<Company>> {
        // Filters in memory over the cache-first list: with keyword "ac", "Acme" matches
        // case-insensitively, while a null businessName becomes "" and only an empty keyword
        // matches it.
        return fetchCompanies(false).mapSuccess { page -> page.withResults(page.results.filter { it.businessName.orEmpty().contains(keyword, ignoreCase = true) }) }
    }

    override suspend fun fetchCompanies(fromRemote: Boolean): DataResult<PagingEntity<Company>> {
        // Serve the cached companies unless a remote fetch is requested or the cache is empty
        if (!fromRemote) {
            val cashedPaging = local.companyList
            if (!cashedPaging.isNullOrEmpty()) {
                val companies = cashedPaging.map { it.toCompanyDetails() }

                return DataResult.Success(PagingEntity.fromResults(companies))
            }
        }
        // Only a success replaces the cache, and it stores the raw results before mapping; a
        // failure leaves the cache as it was and is returned re-typed.
        return remote.getCompanies().also { response ->
            response.successOrNull()?.let { local.companyList = it.results }
        }.mapSuccess { paging ->
            val companies = paging.results.map { it.toCompanyDetails() }
            paging.toEntity(companies)
        }
    }

    override suspend fun refresh() {
        // The result is dropped; the call is made for its cache write.
        fetchCompanies(true)
    }

    override fun getCachedCompanies(): List<Company> {
        val items = local.companyList

        return items?.map { it.toCompanyDetails() } ?: listOf()
    }

    override suspend fun checkAuth(): DataResult<Unit> = remote.switchCompany()

    override suspend fun chooseCompany(slug: String, companySlug: String): DataResult<Unit> =
        remote.chooseCompany(slug, companySlug)

    private class CompanyFlowMapper(
        private val source: Flow<CompanyData?>
    ) : Flow<Company?> {

        override suspend fun collect(collector: FlowCollector<Company?>) {
            source.collect(MappingCollector(collector))
        }

        private class MappingCollector(
            private val downstream: FlowCollector<Company?>
        ) : FlowCollector<CompanyData?> {

            override suspend fun emit(value: CompanyData?) {
                val company = value?.toCompanyDetails()

                downstream.emit(company)
            }
        }
    }
}
