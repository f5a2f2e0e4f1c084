/*
 * Turns repository and use-case results into per-field state for the international payee form.
 * Eligibility and the country list are passed straight through. Field loading maps field configs
 * into DynamicFieldState lists or per-currency maps, keeping some user input where chosen. Each
 * failure branch rebuilds the DataError with the same payload. applyFieldUpdates merges supplied
 * values into an existing field list and revalidates each changed field synchronously.
 */
package app.international.payee

import app.entity.CountryEntity
import app.entity.PayeeFieldEntity.LegalEntityType
import app.entity.PayeeFieldEntity.PayeeFieldKey
import app.international.fields.InternationalEligibilityChecker
import app.international.fields.PayeeFieldModels.BankFieldsForCurrency
import app.international.fields.PayeeFieldModels.CountryRequest
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.international.fields.PayeeFieldModels.EligibilityStatus
import app.international.fields.PayeeFieldModels.FieldUpdateValues
import app.international.fields.PayeeFieldModels.ValidationResult
import app.international.fields.PayeeFieldModels.ValidationState
import app.international.fields.RecipientFormFields
import app.international.fields.RecipientLookup
import app.international.fields.ValidateDynamicFieldUseCase
import app.repository.InternationalRepository
import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import app.util.mapIfNotEmpty
import bank.payee.CurrencyStateBuilder

class DynamicFieldsInteractor(
    private val internationalRepository: InternationalRepository,
    private val getInternationalPaymentsModeUseCase: InternationalEligibilityChecker,
    private val getPayeeFieldsForCountryUseCase: RecipientFormFields,
    private val validateDynamicFieldUseCase: ValidateDynamicFieldUseCase,
    private val dynamicFieldAsyncValidationUseCase: RecipientLookup,
    private val bankDetailsGetEditableCurrenciesUseCase: CurrencyStateBuilder
) : PayeeFieldsInteractor {

    override suspend fun getPaymentModes(): EligibilityStatus {
        return getInternationalPaymentsModeUseCase.resolveEligibility()
    }

    override suspend fun getCountries(): DataResult<List<CountryEntity>> {
        return internationalRepository.getCountries(false)
    }

    override suspend fun getRecipientFieldsForCountry(
        countryCode: String,
        countries: List<CountryEntity>?,
        currentFields: List<DynamicFieldState>?
    ): DataResult<List<DynamicFieldState>> {
        // "US" gets its own request variant. Every other code is sent as International with an
        // empty payee type, unlike loadPayeeFieldsForCountry, which passes the real type.
        val request = if (countryCode == "US") CountryRequest.US else CountryRequest.International(countryCode, "")
        return when (val response = getPayeeFields(request, countries)) {
            is DataResult.Success -> {
                DataResult.Success(
                    response.getSuccessValue().staticFields.map { config ->
                        val isResettable = listOf(
                            PayeeFieldKey.RecipientType,
                            PayeeFieldKey.PayeeName,
                            PayeeFieldKey.Email
                        ).any { it.bvUniqueKey == config.bvUniqueKey }
                        // Only recipient type, payee name and email carry over the earlier
                        // selection and input, matched by bvUniqueKey, so a country change keeps
                        // what the user typed there.
                        val preserved = when {
                            // If no current field has the same key, or currentFields is null, both
                            // values fall back to null.
                            isResettable -> currentFields?.find { it.dynamicFieldEntity.bvUniqueKey == config.bvUniqueKey }?.let { 
                                Pair(it.selectedIndex, it.inputValue)
                            } ?: Pair(null, null)
                            // The country picker is preselected at the requested country's
                            // position. indexOfFirst gives -1 when the code is not in the list,
                            // and the index is null when countries is null.
                            config.bvUniqueKey == PayeeFieldKey.CountryPicker.bvUniqueKey -> Pair(countries?.indexOfFirst { it.countryCode == countryCode }, countryCode)
                            else -> Pair(null, null)
                        }
                        // Static fields other than the picker and the resettable ones start with
                        // no input and no selection.
                        DynamicFieldState(
                            dynamicFieldEntity = config,
                            inputValue = preserved.second,
                            selectedIndex = preserved.first
                        )
                    }
                )
            }
            is DataResult.Failure -> DataResult.Failure(
                when (val error = response.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
        }
    }

    override suspend fun loadFieldOptions(
        currencyCode: String,
        fieldState: DynamicFieldState
    ): DataResult<List<DynamicFieldState>> {
        // Only the triggering field's key and value are sent for the refresh, with a null input
        // sent as an empty string.
        return when (val result = internationalRepository.refreshPayeeFields(
            currencyCode,
            mapOf(fieldState.dynamicFieldEntity.bvUniqueKey to (fieldState.inputValue ?: ""))
        )) {
            is DataResult.Success -> DataResult.Success(result.getSuccessValue().currencyFields.map { 
                // Each returned currency field becomes a fresh state built from its config alone,
                // so earlier input for these fields is not carried over.
                DynamicFieldState(it) 
            })
            is DataResult.Failure -> DataResult.Failure(
                when (val error = result.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
        }
    }

    override suspend fun loadPayeeFieldsForCountry(
        countryCode: String,
        payeeType: String,
        recipientId: String?
    ): DataResult<Map<String, BankFieldsForCurrency>> {
        // Countries are loaded first, so a failure there returns before any field request is made.
        val countriesResult = getCountries()
        if (countriesResult is DataResult.Failure) return DataResult.Failure(countriesResult.error)
        // The country may be absent from the list. In that case currency names fall back to each
        // config's title.
        val country = (countriesResult as DataResult.Success).value.find { it.countryCode == countryCode }
        val fieldsResult = getPayeeFields(CountryRequest.International(countryCode, payeeType), null)
        // Stored values are fetched only when a recipientId is given. A failed fetch aborts the
        // whole call, even though the fields request has already run.
        val values = if (recipientId != null) internationalRepository.getPayeeValuesForUpdate(recipientId) else null
        if (values is DataResult.Failure) return DataResult.Failure(values.error)
        val finalValues = (values as? DataResult.Success)?.value

        return when (fieldsResult) {
            is DataResult.Success -> {
                val map = fieldsResult.getSuccessValue().currencies.associate { currencyConfig ->
                    val name = country?.currencies?.get(currencyConfig.currencyCode).mapIfNotEmpty { this } ?: currencyConfig.title
                    // With no stored values, each currency gets empty field states, and its last
                    // flag is true only when the currency has fields. With stored values,
                    // CurrencyStateBuilder builds the state from those values.
                    currencyConfig.currencyCode to if (finalValues == null) {
                        BankFieldsForCurrency(name, false, currencyConfig.fields.map { DynamicFieldState(it) }, currencyConfig.fields.isNotEmpty())
                    } else bankDetailsGetEditableCurrenciesUseCase.buildCurrencyState(currencyConfig, finalValues, name)
                }
                DataResult.Success(map)
            }
            is DataResult.Failure -> DataResult.Failure(
                when (val error = fieldsResult.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
        }
    }

    private suspend fun getPayeeFields(request: CountryRequest, countries: List<CountryEntity>?) = getPayeeFieldsForCountryUseCase.submitRecipient(request, countries)

    override fun validateField(dynamicFieldState: DynamicFieldState, input: String?): ValidationState {
        // A null input is validated as an empty string.
        return validateDynamicFieldUseCase.validate(dynamicFieldState, input.orEmpty())
    }

    override suspend fun validateFieldAsync(dynamicFieldState: DynamicFieldState): ValidationResult {
        return dynamicFieldAsyncValidationUseCase.lookupRecipient(dynamicFieldState)
    }

    override fun applyFieldUpdates(
        fields: List<DynamicFieldState>,
        itemsToUpdate: Map<String, FieldUpdateValues>
    ): List<DynamicFieldState> {
        return fields.map { field ->
            val key = field.dynamicFieldEntity.bvUniqueKey
            // Fields with no entry under their key are returned unchanged.
            val update = itemsToUpdate[key] ?: return@map field
            // A null selectedId gives a null selectedIndex, so an update clears any earlier
            // selection.
            val selectedIndex = update.selectedId?.let { targetValue ->
                if (key == PayeeFieldKey.RecipientType.bvUniqueKey) {
                    // Recipient type uses fixed positions: BUSINESS is 0 and PRIVATE is 1. Any
                    // other key gives null.
                    when (targetValue) {
                        LegalEntityType.BUSINESS.key -> 0
                        LegalEntityType.PRIVATE.key -> 1
                        else -> null
                    }
                } else {
                    // Other fields look up the position of the allowed value with that key. For
                    // example, keys [A, B, C] with "B" give 1, while "Z" gives -1, which becomes
                    // null. Missing allowedValues also gives null.
                    field.dynamicFieldEntity.allowedValues?.indexOfFirst { it.key == targetValue }?.takeIf { it >= 0 }
                }
            }
            // Validation checks the new input against the field's current state before the copy
            // applies the update.
            field.copy(validationState = validateField(field, update.inputValue), inputValue = update.inputValue, selectedIndex = selectedIndex)
        }
    }
}
