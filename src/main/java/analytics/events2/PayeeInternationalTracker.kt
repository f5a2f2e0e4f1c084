/*
 * Reports the steps of the international payee form: loading countries and bank fields, country
 * and mode changes, async bank detail validation, and the final create or update. Every method
 * calls reporter.report with positional arguments: the same string as event name and message, a
 * property map, and false as the fourth argument. DataResult outcomes are reduced to "Success", or
 * to "Failed" plus the error text. ValidationResult and SubmitResult are recorded by the simple
 * name of their runtime class.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter
import app.core.compat.PayeeSubmitter
import app.entity.CountryEntity
import app.international.fields.PayeeFieldModels
import app.result.DataResult

/**
 * Reports analytics events for the international payee form (validation, fields,
 * currency, creation).
 */
class PayeeInternationalTracker(private val reporter: AnalyticsReporter) {

    /**
     * The "Result" value is the runtime class's simple name, so renaming those classes changes the
     * recorded text. orEmpty gives an empty string when the class has no simple name, as with
     * anonymous classes.
     */
    fun trackCurrencyValidation(currencyKey: String, bvUniqueKey: String, validationResult: PayeeFieldModels.ValidationResult) =
        reporter.report(
            "International Bank Details Async Validation Result",
            "International Bank Details Async Validation Result",
            mapOf(
                "Currency Key" to currencyKey,
                "BV Unique Key" to bvUniqueKey,
                "Result" to (validationResult::class.simpleName.orEmpty())
            ),
            false
        )

    /**
     * A Failure becomes "Failed " followed by the error's string form, and a Success becomes
     * "Success". The when has no else branch, so it compiles only while these two cases cover
     * DataResult.
     */
    fun trackCountryFieldsResult(countryCode: String, fieldsResult: DataResult<List<PayeeFieldModels.DynamicFieldState>>) =
        reporter.report(
            "Payee Generate Static Fields Result",
            "Payee Generate Static Fields Result",
            mapOf(
                "Country Code" to countryCode,
                "Result" to when (fieldsResult) {
                    is DataResult.Failure -> "Failed ${fieldsResult.error}"
                    is DataResult.Success -> "Success"
                }
            ),
            false
        )


    /**
     * No country code is sent here, so a failed load is identified only by its error text.
     */
    fun trackLoadCountriesResult(result: DataResult<List<CountryEntity>>) =
        reporter.report(
            "Payee Load Countries Result",
            "Payee Load Countries Result",
            mapOf(
                "Result" to when (result) {
                    is DataResult.Failure -> "Failed ${result.error}"
                    is DataResult.Success -> "Success"
                }
            ),
            false
        )

    /** Load International Bank Fields Result */
    fun trackLoadInternationalFields(
        countryCode: String,
        payeeType: String,
        isEdit: Boolean,
        result: DataResult<*>
    ) =
        reporter.report(
            "Load International Bank Fields Result",
            "Load International Bank Fields Result",
            mapOf(
                "Country Code" to countryCode,
                "PayeeType" to payeeType,
                "Is Edit" to isEdit,
                "Result" to when (result) {
                    is DataResult.Failure -> "Failed ${result.error}"
                    is DataResult.Success -> "Success"
                }
            ),
            false
        )


    /**
     * Carries no result; trackLoadInternationalFields sends the same three keys plus a "Result"
     * entry.
     */
    fun trackLoadInternationalDetails(countryCode: String, payeeType: String, isEdit: Boolean) =
        reporter.report(
            "Loading International Bank Details",
            "Loading International Bank Details",
            mapOf(
                "Country Code" to countryCode,
                "PayeeType" to payeeType,
                "Is Edit" to isEdit,
            ),
            false
        )

    /**
     * Uses the same map shape as trackCountryFieldsResult, so only the event name separates the
     * two reports.
     */
    fun trackCountryChangedFieldsRefresh(countryCode: String, fieldsResult: DataResult<List<PayeeFieldModels.DynamicFieldState>>) =
        reporter.report(
            "Payee Country Changed Fields Refresh Result",
            "Payee Country Changed Fields Refresh Result",
            mapOf(
                "Country Code" to countryCode,
                "Result" to when (fieldsResult) {
                    is DataResult.Failure -> "Failed ${fieldsResult.error}"
                    is DataResult.Success -> "Success"
                }
            ),
            false
        )


    fun trackCountryChanged(countryCode: String) =
        reporter.report(
            "Payee Country Changed",
            "Payee Country Changed",
            mapOf(
                "Country Code" to countryCode,
            ),
            false
        )

    /**
     * The status is recorded by its name as a string, while "Is Edit" stays a Boolean value in the
     * map.
     */
    fun trackInternationalMode(internationalMode: PayeeFieldModels.EligibilityStatus, isEdit: Boolean) =
        reporter.report(
            "Payee International Mode",
            "Payee International Mode",
            mapOf(
                "International Mode" to internationalMode.name,
                "Is Edit" to isEdit,
            ),
            false
        )

    fun trackPayeeUpdateResult(result: DataResult<*>) =
        reporter.report(
            "International Payee Update Result",
            "International Payee Update Result",
            mapOf(
                "Result" to when (result) {
                    is DataResult.Failure -> "Failed ${result.error}"
                    is DataResult.Success -> "Success"
                }
            ),
            false
        )

    /**
     * The currency Set goes into the map as is, not joined into a string, so how it appears
     * depends on the reporter. An empty set is still sent.
     */
    fun trackPayeeCreation(
        isUpdate: Boolean,
        currencies: Set<String>,
        upsertResult: PayeeSubmitter.SubmitResult
    ) =
        reporter.report(
            "International Payee Creation Result",
            "International Payee Creation Result",
            mapOf(
                "Is Update" to isUpdate,
                "Selected Currencies" to currencies,
                "Result" to upsertResult::class.simpleName.orEmpty(),
            ),
            false
        )

    companion object
}
