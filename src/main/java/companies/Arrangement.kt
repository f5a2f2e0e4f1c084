/*
 * Suspending calls that list, choose and switch the user's companies, each returning its outcome
 * as a DataResult.
 */
package companies

import app.result.DataResult
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.slmc.CompanyData

/**
 * Remote source of the multi-company user's companies (SlmcApi).
 */
interface Arrangement {
    suspend fun chooseCompany(slug: String, companySlug: String): DataResult<Unit>

    suspend fun getCompanies(): DataResult<PagingResponse<CompanyData>>

    suspend fun switchCompany(): DataResult<Unit>
}
