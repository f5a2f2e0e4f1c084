/*
 * Declares the Retrofit endpoints for international transfers: countries, payee field definitions,
 * payees, quotes, transfer requirements and field validation. Each method is a suspend function,
 * so a call suspends the coroutine until the response is parsed into the return type. The quote
 * endpoints take a quote_slug path value and the payee update endpoints take a payee_slug, both
 * bound through @Path. The dda_company_slug and dda_user segments in every path are not bound by
 * any parameter of these methods. InternationalRepositoryImpl is the caller that wraps each method
 * in a DataResult.
 */
package app.international

import com.belrano.data.models.international.CountryData
import com.belrano.data.models.international.DynamicFieldValidationRequest
import com.belrano.data.models.international.DynamicFieldValidationResponseData
import com.belrano.data.models.international.InternationalPayeeData
import com.belrano.data.models.international.PatchToQuoteResponse
import com.belrano.data.models.international.PayeeFieldsRefreshData
import com.belrano.data.models.international.PayeeToQuoteRequest
import com.belrano.data.models.international.PayeeValuesForUpdateData
import com.belrano.data.models.international.QuoteData
import com.belrano.data.models.international.QuoteRequest
import com.belrano.data.models.international.TransferRequirementsData
import com.belrano.data.models.international.TransferRequirementsRequest
import com.belrano.data.models.international.TransferRequirementsToQuoteRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface InternationalApi {

    /**
     * This returns the raw ResponseBody rather than a model. The caller parses it itself:
     * InternationalRepositoryImpl passes it to PayeeFieldsData.fromMap together with Gson.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/international/payeefields/")
    suspend fun fetchPayeeFields(
        @Query("country") countryCode: String,
        @Query("payee_type") payeeType: String,
    ): ResponseBody

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/international/countries/")
    suspend fun getCountries(): List<CountryData>

    /**
     * The request goes in the POST body, and the response describes the requirements the transfer
     * needs.
     */
    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/international/transfer-requirements/")
    suspend fun getTransferRequirements(
        @Body request: TransferRequirementsRequest
    ): TransferRequirementsData

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/international/payee/")
    suspend fun createPayee(
        @Body internationalPayeeData: InternationalPayeeData
    ): InternationalPayeeData

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/international/quote/")
    suspend fun createQuote(
        @Body request: QuoteRequest
    ): QuoteData

    /**
     * The quote is chosen by the quote_slug path value, and the collected requirement values
     * travel in the body. This shares its PatchToQuoteResponse return type with
     * patchRecipientToQuote.
     */
    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/international/quote/{quote_slug}/update_quote_with_transfer_requirements/")
    suspend fun updateQuoteWithTransferRequirements(
        @Path("quote_slug") quote: String,
        @Body request: TransferRequirementsToQuoteRequest
    ): PatchToQuoteResponse

    /**
     * This attaches a payee to an existing quote, which is identified by quote_slug. The payee is
     * named inside PayeeToQuoteRequest.
     */
    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/international/quote/{quote_slug}/patch_recipient_to_quote/")
    suspend fun patchRecipientToQuote(
        @Path("quote_slug") quote: String,
        @Body request: PayeeToQuoteRequest
    ): PatchToQuoteResponse

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/international/fieldvalidation/")
    suspend fun validateFields(
        @Body fieldValidationRequest: DynamicFieldValidationRequest
    ): DynamicFieldValidationResponseData

    /**
     * The update is sent as a POST to an action path under the payee rather than as a PUT or
     * PATCH. The whole payee model is sent as the body.
     */
    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/international/payee/{payee_slug}/update_international_payee/")
    suspend fun updatePayee(
        @Path("payee_slug") payeeSlug: String,
        @Body internationalPayee: InternationalPayeeData
    ): InternationalPayeeData

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/international/payee/{payee_slug}/get_payee_values_for_update/")
    suspend fun getPayeeValuesForUpdate(
        @Path("payee_slug") payeeSlug: String
    ): PayeeValuesForUpdateData

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/international/payeefields/refresh/")
    suspend fun refreshPayeeFields(
        @Query("target") targetCurrency: String,
        @Body mapOfRefreshFields: Map<String, @JvmSuppressWildcards Any?>
    ): PayeeFieldsRefreshData
}
