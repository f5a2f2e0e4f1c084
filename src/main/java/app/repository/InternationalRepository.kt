/*
 * A quote is read by id, currency, amount and country, and then changed through the three patch
 * calls. Its transfer requirements are read either plain or with a context map. Payee calls cover
 * the field set for a country and currency, validation of one field, create and update, and
 * reloading the fields of an existing payee.
 */
package app.repository

import app.entity.CountryEntity
import app.entity.DynamicFieldValidationResponseEntity
import app.entity.InternationalPayeeEntity
import app.entity.PayeeFieldEntity
import app.entity.PayeeFieldsRefreshEntity
import app.entity.PayeeRequirements
import app.entity.PayeeValuesForUpdateEntity
import app.entity.QuoteEntity
import app.entity.ValidationRequestData
import app.result.DataResult

/**
 * International payments: countries, quotes and their transfer requirements, and international
 * payees with their dynamic bank fields.
 */
interface InternationalRepository {
    /**
     * amount is a Double, not a count of cents.
     */
    suspend fun getQuote(quoteId: String, currencyCode: String, amount: Double, countryCode: String): DataResult<QuoteEntity>

    /**
     * Values in the map may be null, so a key can be sent with a null value.
     */
    suspend fun patchQuote(quoteId: String, fields: Map<String, Any?>): DataResult<Unit>

    suspend fun getTransferRequirements(quoteId: String): DataResult<PayeeRequirements>

    suspend fun getTransferRequirementsWithContext(quoteId: String, context: Map<String, Any?>): DataResult<PayeeRequirements>

    /**
     * forceRefresh and clearCountryCache are the two ways offered to skip or drop country data the
     * implementation holds.
     */
    suspend fun getCountries(forceRefresh: Boolean): DataResult<List<CountryEntity>>

    fun clearCountryCache()

    suspend fun getPayeeFields(countryCode: String, currencyCode: String): DataResult<PayeeFieldEntity>

    suspend fun validatePayeeField(data: ValidationRequestData): DataResult<DynamicFieldValidationResponseEntity>

    suspend fun patchQuoteStatus(quoteId: String, status: String): DataResult<Unit>

    suspend fun patchQuoteReference(quoteId: String, reference: String): DataResult<Unit>

    suspend fun createPayee(payee: InternationalPayeeEntity): DataResult<InternationalPayeeEntity>

    suspend fun updatePayee(payee: InternationalPayeeEntity): DataResult<InternationalPayeeEntity>

    suspend fun getPayeeValuesForUpdate(payeeId: String): DataResult<PayeeValuesForUpdateEntity>

    /**
     * Reloads the field set of an existing payee after the given field values change.
     */
    suspend fun refreshPayeeFields(payeeId: String, fields: Map<String, Any?>): DataResult<PayeeFieldsRefreshEntity>
}
