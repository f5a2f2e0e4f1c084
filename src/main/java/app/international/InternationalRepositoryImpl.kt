/*
 * Implements InternationalPayeeApi by forwarding each call to InternationalApi inside safeCall on
 * the IO dispatcher, so every method returns a DataResult instead of the bare response model. Most
 * methods pass their arguments straight through. A few adapt them first: one wraps requirement
 * values in a request object, one builds a payee-to-quote request from a slug, and one takes the
 * slug out of the payee model. Only getCountryFields does extra work: it parses the raw response
 * body with the injected Gson. Several method names here differ from the endpoints they call, so
 * check which API method each one uses before changing it.
 */
package app.international

import app.data.international.InternationalPayeeApi
import app.dispatch.DispatcherProvider
import app.result.DataResult
import app.result.safeCall
import com.belrano.data.models.international.CountryData
import com.belrano.data.models.international.DynamicFieldValidationRequest
import com.belrano.data.models.international.DynamicFieldValidationResponseData
import com.belrano.data.models.international.InternationalPayeeData
import com.belrano.data.models.international.PatchToQuoteResponse
import com.belrano.data.models.international.PayeeFieldsData
import com.belrano.data.models.international.PayeeFieldsRefreshData
import com.belrano.data.models.international.PayeeToQuoteRequest
import com.belrano.data.models.international.PayeeValuesForUpdateData
import com.belrano.data.models.international.QuoteData
import com.belrano.data.models.international.QuoteRequest
import com.belrano.data.models.international.TransferRequirementsData
import com.belrano.data.models.international.TransferRequirementsRequest
import com.belrano.data.models.international.TransferRequirementsToQuoteRequest
import com.google.gson.Gson

/**
 * The gson instance is used only by getCountryFields, to parse the untyped payee-fields response.
 */
class InternationalRepositoryImpl(
    private val internationalApi: InternationalApi,
    private val dispatcherProvider: DispatcherProvider,
    private val gson: Gson
) : InternationalPayeeApi {

    /**
     * The fetch and the fromMap parsing run in the same safeCall block, so parsing also runs on
     * the IO dispatcher and its outcome ends up in the same DataResult.
     */
    override suspend fun getCountryFields(countryCode: String, payeeType: String): DataResult<PayeeFieldsData> {
        return safeCall(dispatcherProvider.io()) {
            val responseBody = internationalApi.fetchPayeeFields(countryCode, payeeType)
            PayeeFieldsData.fromMap(gson, responseBody)
        }
    }

    /**
     * This calls updateQuoteWithTransferRequirements. The requirement map is sent inside
     * TransferRequirementsToQuoteRequest, and the quote is identified by quoteId as the path
     * value.
     */
    override suspend fun submitTransfer(
        quoteId: String,
        requirementValues: Map<String, Any?>
    ): DataResult<PatchToQuoteResponse> = safeCall(dispatcherProvider.io()) {
        internationalApi.updateQuoteWithTransferRequirements(
            quote = quoteId,
            request = TransferRequirementsToQuoteRequest(requirementValues)
        )
    }

    override suspend fun getCountries(): DataResult<List<CountryData>> {
        return safeCall(dispatcherProvider.io()) {
            internationalApi.getCountries()
        }
    }

    override suspend fun fetchTransferRequirements(request: TransferRequirementsRequest): DataResult<TransferRequirementsData> {
        return safeCall(dispatcherProvider.io()) {
            internationalApi.getTransferRequirements(request)
        }
    }

    override suspend fun createPayee(data: InternationalPayeeData): DataResult<InternationalPayeeData> {
        return safeCall(dispatcherProvider.io()) {
            internationalApi.createPayee(data)
        }
    }

    /**
     * Despite the fetch name, this calls createQuote, which POSTs the request to the quote
     * endpoint.
     */
    override suspend fun fetchQuote(request: QuoteRequest): DataResult<QuoteData> {
        return safeCall(dispatcherProvider.io()) {
            internationalApi.createQuote(request)
        }
    }

    override suspend fun updatePayee(data: InternationalPayeeData): DataResult<InternationalPayeeData> {
        return safeCall(dispatcherProvider.io()) {
            // A missing slug is not rejected here. orEmpty turns null into an empty string, which
            // is then used as the payee_slug path value.
            val payeeSlug = data.slug.orEmpty()
            internationalApi.updatePayee(payeeSlug, data)
        }
    }

    override suspend fun validateField(request: DynamicFieldValidationRequest): DataResult<DynamicFieldValidationResponseData> {
        return safeCall(dispatcherProvider.io()) {
            internationalApi.validateFields(request)
        }
    }

    /**
     * This loads the values of an existing payee through get_payee_values_for_update. It is keyed
     * by payee slug, whereas getCountryFields is keyed by country and payee type.
     */
    override suspend fun getPayeeFields(payeeSlug: String): DataResult<PayeeValuesForUpdateData> {
        return safeCall(dispatcherProvider.io()) {
            internationalApi.getPayeeValuesForUpdate(payeeSlug)
        }
    }

    /**
     * This calls the payee-fields refresh endpoint, with targetCurrency as the query parameter and
     * the map as the body.
     */
    override suspend fun submitPayee(
        targetCurrency: String,
        refreshFields: Map<String, Any?>,
    ): DataResult<PayeeFieldsRefreshData> {
        return safeCall(dispatcherProvider.io()) {
            internationalApi.refreshPayeeFields(targetCurrency, refreshFields)
        }
    }

    /**
     * This calls patchRecipientToQuote, which attaches the payee to the quote named by quoteId.
     * The payee slug is wrapped in PayeeToQuoteRequest.
     */
    override suspend fun getPayeeRequirements(
        quoteId: String,
        payeeSlug: String
    ): DataResult<PatchToQuoteResponse> {
        return safeCall(dispatcherProvider.io()) {
            internationalApi.patchRecipientToQuote(quoteId, PayeeToQuoteRequest(payeeSlug = payeeSlug))
        }
    }
}
