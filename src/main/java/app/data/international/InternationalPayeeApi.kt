/*
 * Declares the international transfer and payee calls; each one suspends and wraps its result in
 * DataResult. The calls cover countries and their payee fields, payees that are created, updated
 * or read back by slug, and quotes. submitTransfer and getPayeeRequirements are both keyed by a
 * quote id and return the same PatchToQuoteResponse type.
 */
package app.data.international

import app.result.DataResult
import com.belrano.data.models.international.CountryData
import com.belrano.data.models.international.DynamicFieldValidationRequest
import com.belrano.data.models.international.DynamicFieldValidationResponseData
import com.belrano.data.models.international.InternationalPayeeData
import com.belrano.data.models.international.PatchToQuoteResponse
import com.belrano.data.models.international.PayeeFieldsData
import com.belrano.data.models.international.PayeeFieldsRefreshData
import com.belrano.data.models.international.PayeeValuesForUpdateData
import com.belrano.data.models.international.QuoteData
import com.belrano.data.models.international.QuoteRequest
import com.belrano.data.models.international.TransferRequirementsData
import com.belrano.data.models.international.TransferRequirementsRequest

interface InternationalPayeeApi {
    suspend fun getCountryFields(countryCode: String, payeeType: String): DataResult<PayeeFieldsData>

    /**
     * requirementValues is keyed by String, and its values may be null.
     */
    suspend fun submitTransfer(quoteId: String, requirementValues: Map<String, Any?>): DataResult<PatchToQuoteResponse>

    suspend fun getCountries(): DataResult<List<CountryData>>

    suspend fun fetchTransferRequirements(request: TransferRequirementsRequest): DataResult<TransferRequirementsData>

    /**
     * Create and update both take and return the full InternationalPayeeData.
     */
    suspend fun createPayee(data: InternationalPayeeData): DataResult<InternationalPayeeData>

    suspend fun fetchQuote(request: QuoteRequest): DataResult<QuoteData>

    suspend fun updatePayee(data: InternationalPayeeData): DataResult<InternationalPayeeData>

    suspend fun validateField(request: DynamicFieldValidationRequest): DataResult<DynamicFieldValidationResponseData>

    suspend fun getPayeeFields(payeeSlug: String): DataResult<PayeeValuesForUpdateData>

    /**
     * Takes a target currency and a map with nullable values, and returns PayeeFieldsRefreshData
     * rather than a payee.
     */
    suspend fun submitPayee(targetCurrency: String, refreshFields: Map<String, Any?>): DataResult<PayeeFieldsRefreshData>

    suspend fun getPayeeRequirements(quoteId: String, payeeSlug: String): DataResult<PatchToQuoteResponse>
}
