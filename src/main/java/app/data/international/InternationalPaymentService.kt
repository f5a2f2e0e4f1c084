/*
 * Implements the international repository by calling a remote API for quotes, transfer
 * requirements, countries, payee fields, field validation and payee create and update. Each
 * success is turned into a domain entity by an extension mapper, and each failure is passed on
 * with its original error. Only countries use the local cache: it is read first unless a refresh
 * is forced, written after a successful remote fetch, and emptied by clearCountryCache. The quote
 * patch calls share mapPatchResult, which also turns a successful response whose own success flag
 * is not true into a server error.
 */
package app.data.international

import app.entity.CountryEntity
import app.entity.DynamicFieldValidationResponseEntity
import app.entity.InternationalPayeeEntity
import app.entity.PayeeFieldEntity
import app.entity.PayeeFieldsRefreshEntity
import app.entity.PayeeRequirements
import app.entity.PayeeValuesForUpdateEntity
import app.entity.QuoteEntity
import app.entity.ValidationRequestData
import app.error.ApiError.UnknownApiError
import app.repository.InternationalRepository
import app.result.DataError
import app.result.DataResult
import app.result.isSuccess
import app.result.successOrNull
import com.belrano.data.models.international.CountryData
import com.belrano.data.models.international.PatchToQuoteResponse
import com.belrano.data.models.international.QuoteRequest
import com.belrano.data.models.international.TransferRequirementsRequest
import com.belrano.data.models.international.toApiPayee
import com.belrano.data.models.international.toCountryModel
import com.belrano.data.models.international.toPayeeData
import com.belrano.data.models.international.toPayeeFieldsData
import com.belrano.data.models.international.toPayeeFieldsRefreshModel
import com.belrano.data.models.international.toPayeeValuesForUpdateModel
import com.belrano.data.models.international.toQuoteModel
import com.belrano.data.models.international.toResponseModel
import com.belrano.data.models.international.toTransferRequirementsModel
import com.belrano.data.models.international.toValidationRequest

/**
 * The cache is used only by getCountries and clearCountryCache; every other method goes straight
 * to the remote API.
 */
class InternationalPaymentService(
    private val remote: InternationalPayeeApi,
    private val local: InternationalPayeeCache
) : InternationalRepository {

    companion object {
        /**
         * This is the message of the ServerError that mapPatchResult builds when the call succeeds
         * but the response's isSuccess flag is not true.
         */
        private const val TRANSFER_CREATION_SUCCESS_MESSAGE = "success field is false"
    }
    //region Internal Helpers

    private fun <T> mapToDomain(
        result: DataResult<T>,
        transform: (T) -> Unit
    ): DataResult<Unit> = when (result) {
        is DataResult.Success -> {
            // The transform runs only for its side effects; its output is dropped and the payload
            // becomes Unit. The Failure branch keeps the same error but retypes the result from T
            // to Unit.
            transform(result.value)
            DataResult.Success(Unit)
        }
        is DataResult.Failure -> DataResult.Failure(result.error)
    }

    private fun mapPatchResult(result: DataResult<PatchToQuoteResponse>): DataResult<Unit> = if (result.isSuccess) {
        // The "== true" check treats a null from successOrNull and a false or null flag alike, so
        // all three lead to the ServerError branch.
        val success = result.successOrNull()?.isSuccess == true
        if (success) {
            DataResult.Success(Unit)
        } else {
            DataResult.Failure(DataError.ServerError(UnknownApiError(TRANSFER_CREATION_SUCCESS_MESSAGE)))
        }
    } else {
        // Here the result is a failure, so the empty transform is never called and the original
        // error is passed through, retyped as DataResult<Unit>.
        mapToDomain(result) {}
    }

    //endregion

    //region Quotes & Countries

    override suspend fun getQuote(
        quoteId: String,
        currencyCode: String,
        amount: Double,
        countryCode: String
    ): DataResult<QuoteEntity> {
        // This is an exact comparison, so an amount of 0.0 gets a locally built quote with only
        // the id and sends no request. An amount such as 0.01 still goes to the remote API.
        if (amount == 0.0) {
            return DataResult.Success(QuoteEntity.FACTORY.createWithId(quoteId))
        }

        val request = QuoteRequest(
            targetCurrency = currencyCode,
            targetCountry = countryCode,
            targetAmount = amount,
            id = quoteId
        )

        return when (val result = remote.fetchQuote(request)) {
            is DataResult.Success -> {
                DataResult.Success(result.value.toQuoteModel())
            }
            is DataResult.Failure -> DataResult.Failure(result.error)
        }
    }

    /**
     * The fields map is sent unchanged. The answer passes through mapPatchResult, so a success
     * response with its flag unset is reported as a failure.
     */
    override suspend fun patchQuote(
        quoteId: String,
        fields: Map<String, Any?>
    ): DataResult<Unit> = mapPatchResult(remote.submitTransfer(quoteId, fields))

    /**
     * This is the initial fetch: it sends isRefresh = false and no fields, unlike
     * getTransferRequirementsWithContext.
     */
    override suspend fun getTransferRequirements(quoteId: String): DataResult<PayeeRequirements> = when (val result = remote.fetchTransferRequirements(TransferRequirementsRequest(quoteId = quoteId, isRefresh = false))) {
        is DataResult.Success -> {
            DataResult.Success(result.value.toTransferRequirementsModel())
        }
        is DataResult.Failure -> DataResult.Failure(result.error)
    }

    override
        /**
         * Same mapping as getTransferRequirements, but the request has isRefresh = true and the
         * caller's context map as its fields.
         */
        suspend fun getTransferRequirementsWithContext(quoteId: String, context: Map<String, Any?>): DataResult<PayeeRequirements> = when (val result = remote.fetchTransferRequirements(TransferRequirementsRequest(quoteId = quoteId, isRefresh = true, fields = context))) {
        is DataResult.Success -> {
            DataResult.Success(result.value.toTransferRequirementsModel())
        }
        is DataResult.Failure -> DataResult.Failure(result.error)
    }

    override suspend fun getCountries(forceRefresh: Boolean): DataResult<List<CountryEntity>> {
        // 1. Try Cache first (if allowed)
        if (!forceRefresh) {
            val cachedCountries = local.getItems()
            // A null or empty cache counts as a miss, so an empty cached list always leads to a
            // remote fetch.
            if (!cachedCountries.isNullOrEmpty()) {
                // Each cached item is cast to CountryData before it is mapped to a domain model.
                return DataResult.Success(cachedCountries.map { (it as CountryData).toCountryModel() })
            }
        }

        // 2. Fetch from Remote
        val result = remote.getCountries()

        // 3. If Success, update the Cache
        result.successOrNull()?.let { remoteList ->
            local.setItems(remoteList)
        }

        // 4. Map to domain models
        return when (result) {
            is DataResult.Success -> {
                // On failure the cache is not written, so any earlier entries stay in place for
                // the next call without a forced refresh.
                DataResult.Success(result.value.map { it.toCountryModel() })
            }
            is DataResult.Failure -> DataResult.Failure(result.error)
        }
    }

    override fun clearCountryCache() {
        // After this call, the next getCountries fetches from the remote API even when
        // forceRefresh is false.
        local.clear()
    }

    //endregion

    //region Fields & Validation

    override suspend fun getPayeeFields(
        countryCode: String,
        currencyCode: String
    ): DataResult<PayeeFieldEntity> = when (val result = remote.getCountryFields(countryCode, currencyCode)) {
        is DataResult.Success -> {
            DataResult.Success(result.value.toPayeeFieldsData())
        }
        is DataResult.Failure -> DataResult.Failure(result.error)
    }

    override
        /**
         * The request data is converted to the API's validation request, and the response is
         * mapped to a validation response entity.
         */
        suspend fun validatePayeeField(data: ValidationRequestData): DataResult<DynamicFieldValidationResponseEntity> = when (val result = remote.validateField(data.toValidationRequest())) {
        is DataResult.Success -> {
            DataResult.Success(result.value.toResponseModel())
        }
        is DataResult.Failure -> DataResult.Failure(result.error)
    }

    /**
     * The status change uses the same success-flag check as patchQuote through mapPatchResult.
     */
    override suspend fun patchQuoteStatus(
        quoteId: String,
        status: String
    ): DataResult<Unit> = mapPatchResult(remote.getPayeeRequirements(quoteId, status))

    override suspend fun patchQuoteReference(quoteId: String, reference: String): DataResult<Unit> {
        // The reference is sent as a single-entry map, so it follows patchQuote's path, including
        // the success-flag check.
        val fields = mapOf("reference" to reference)
        return patchQuote(quoteId, fields)
    }

    //endregion

    //region Payee Management

    override suspend fun createPayee(payee: InternationalPayeeEntity): DataResult<InternationalPayeeEntity> {
        // The entity is converted to the API payload, and the created payee returned by the server
        // is mapped back to an entity.
        val requestPayload = payee.toPayeeData()
        return when (val result = remote.createPayee(requestPayload)) {
            is DataResult.Success -> {
                DataResult.Success(result.value.toApiPayee())
            }
            is DataResult.Failure -> DataResult.Failure(result.error)
        }
    }

    override suspend fun updatePayee(payee: InternationalPayeeEntity): DataResult<InternationalPayeeEntity> {
        // This matches createPayee except for the remote call; the server's updated payee, not the
        // input, is what gets returned.
        val requestPayload = payee.toPayeeData()
        return when (val result = remote.updatePayee(requestPayload)) {
            is DataResult.Success -> {
                DataResult.Success(result.value.toApiPayee())
            }
            is DataResult.Failure -> DataResult.Failure(result.error)
        }
    }

    /**
     * The payee's current values are fetched by id and mapped to the entity used to prefill an
     * update.
     */
    override suspend fun getPayeeValuesForUpdate(payeeId: String): DataResult<PayeeValuesForUpdateEntity> = when (val result = remote.getPayeeFields(payeeId)) {
        is DataResult.Success -> {
            DataResult.Success(result.value.toPayeeValuesForUpdateModel())
        }
        is DataResult.Failure -> DataResult.Failure(result.error)
    }

    override
        /**
         * The payee's current field values are submitted, and the returned refreshed field set is
         * mapped to a refresh entity.
         */
        suspend fun refreshPayeeFields(payeeId: String, fields: Map<String, Any?>): DataResult<PayeeFieldsRefreshEntity> = when (val result = remote.submitPayee(payeeId, fields)) {
        is DataResult.Success -> {
            DataResult.Success(result.value.toPayeeFieldsRefreshModel())
        }
        is DataResult.Failure -> DataResult.Failure(result.error)
    }

    //endregion
}
