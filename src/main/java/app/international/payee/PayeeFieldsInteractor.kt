/*
 * Lists the steps of the international payee form. Remote steps suspend and return a DataResult,
 * an EligibilityStatus or a ValidationResult. validateField and applyFieldUpdates are plain calls
 * that work on field states the caller already holds.
 */
package app.international.payee

import app.entity.CountryEntity
import app.international.fields.PayeeFieldModels.BankFieldsForCurrency
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.international.fields.PayeeFieldModels.EligibilityStatus
import app.international.fields.PayeeFieldModels.FieldUpdateValues
import app.international.fields.PayeeFieldModels.ValidationResult
import app.international.fields.PayeeFieldModels.ValidationState
import app.result.DataResult

/**
 * Loads, validates and updates the dynamic fields of the international payee form.
 */
interface PayeeFieldsInteractor {
    suspend fun getPaymentModes(): EligibilityStatus

    suspend fun getCountries(): DataResult<List<CountryEntity>>

    suspend fun getRecipientFieldsForCountry(
        countryCode: String,
        countries: List<CountryEntity>?,
        currentFields: List<DynamicFieldState>?
    ): DataResult<List<DynamicFieldState>>

    suspend fun loadFieldOptions(
        currencyCode: String,
        fieldState: DynamicFieldState
    ): DataResult<List<DynamicFieldState>>

    suspend fun loadPayeeFieldsForCountry(
        countryCode: String,
        payeeType: String,
        recipientId: String?
    ): DataResult<Map<String, BankFieldsForCurrency>>

    /**
     * Here input is nullable, unlike ValidateDynamicFieldUseCase.validate, which takes a non-null
     * String.
     */
    fun validateField(dynamicFieldState: DynamicFieldState, input: String?): ValidationState

    suspend fun validateFieldAsync(dynamicFieldState: DynamicFieldState): ValidationResult

    /**
     * itemsToUpdate maps String keys to new values; the result is the list of field states after
     * those updates.
     */
    fun applyFieldUpdates(
        fields: List<DynamicFieldState>,
        itemsToUpdate: Map<String, FieldUpdateValues>
    ): List<DynamicFieldState>
}
