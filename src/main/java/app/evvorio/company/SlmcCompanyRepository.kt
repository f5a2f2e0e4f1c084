/*
 * Implements the CompanyRepository contract on top of SlmcApi. Each call runs on the I/O
 * dispatcher inside safeCall, so callers receive DataResult values. It holds no state of its own.
 */
package app.evvorio.company

import app.dispatch.DispatcherProvider
import app.result.DataResult
import app.result.safeCall
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.slmc.CompanyData
import companies.Arrangement as CompanyRepository

class SlmcCompanyRepository(
    private val slmcApi: SlmcApi,
    private val dispatcherProvider: DispatcherProvider,
) : CompanyRepository {

    override suspend fun chooseCompany(slug: String, companySlug: String): DataResult<Unit> =
        safeCall(dispatcherProvider.io) {
            // Builds the body the endpoint expects: the key "child" maps to the chosen company's
            // slug, while the user's slug goes into the path.
            val payload = hashMapOf<String, Any>("child" to companySlug)
            slmcApi.chooseCompany(slug, payload)
        }

    override suspend fun getCompanies(): DataResult<PagingResponse<CompanyData>> =
        safeCall(dispatcherProvider.io) { slmcApi.getCompanies() }

    override suspend fun switchCompany(): DataResult<Unit> =
        safeCall(dispatcherProvider.io) { slmcApi.switchCompany() }
}
