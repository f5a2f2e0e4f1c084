package app.international.fields

import app.entity.InternationalDynamicFieldEntity

/**
 * Contains data models related to payee fields.
 */
object PayeeFieldModels {
    /**
     * Represents an eligibility status.
     */
    enum class EligibilityStatus {
        /**
         * Declaration order fixes the ordinals (Eligible 0, BlockedOnMobile 1, Disabled 2), so
         * reordering changes ordinal and compareTo results.
         */
        Eligible,
        BlockedOnMobile,
        Disabled
    }

    /**
     * Represents the result of a dynamic field validation process.
     * The validation can be successful, skipped, or encounter a failure.
     */
    sealed class ValidationResult {
        /**
         * Indicates that the validation was successful.
         */
        data object Valid : ValidationResult()

        /**
         * Indicates that the validation was skipped.
         */
        data object Skipped : ValidationResult()

        /**
         * Indicates that the validation failed for a specific field.
         *
         * @property fieldToValidate The field state that failed validation.
         */
        data class ValidationFailure(val fieldToValidate: DynamicFieldState) : ValidationResult()

        /**
         * Holds the result of an asynchronous validation.
         *
         * @property bvUniqueKey The unique key of the field that was asynchronously validated.
         * @property error The error message resulting from the validation.
         */
        data class AsyncValidationResult(
            val bvUniqueKey: String,
            val error: String
        ) : ValidationResult()
    }

    /**
     * Describes which country's requirements to fetch.
     */
    sealed class CountryRequest {
        /**
         * Unlike International, US needs no country code or payee type, so one shared instance
         * serves every US request.
         */
        data object US : CountryRequest()

        /** International — requires a country code and a payee type. */
        data class International(
            val countryCode: String,
            val payeeType: String
        ) : CountryRequest()
    }

    /**
     * selectedId defaults to null, so an update with only typed text needs no selection.
     */
    data class FieldUpdateValues(
        val inputValue: String,
        val selectedId: String? = null
    )

    /**
     * Represents the validation state of a form field, providing detailed information
     * about any issues encountered during validation or confirming success.
     */
    sealed class ValidationState {
        /**
         * Represents a state where the field is valid or hasn't been validated yet.
         */
        data object Valid : ValidationState()

        /**
         * Indicates an error when the field's content exceeds the allowed maximum length.
         *
         * @property maxLength The maximum allowed length for the field's content.
         */
        data class AboveMaxLength(val maxLength: Int) : ValidationState()

        /**
         * Indicates an error when the field's content is below the required minimum length.
         *
         * @property minLength The minimum required length for the field's content.
         */
        data class BelowMinLength(val minLength: Int) : ValidationState()

        /**
         * Indicates an error when the field's content does not match the required pattern.
         *
         * @param format The format string that describes the required pattern.
         * @param example An example string that demonstrates a valid format.
         */
        data class Pattern(val format: String?, val example: String?) : ValidationState()

        /**
         * Represents the state where the field has no content whatsoever.
         */
        data object Required : ValidationState()

        /**
         * Represents the result of an asynchronous validation.
         *
         * @property errorMessage A message describing the result of the validation
         * @property value The value that was validated
         */
        data class AsyncValidation(val errorMessage: String, val value: String) : ValidationState()
    }

    /**
     * Represents a dynamic form field, including its content and validation state.
     *
     * @property dynamicFieldEntity The domain entity containing the field's definition and rules.
     * @property validationState The current state of validation for the field's content.
     * @property inputValue The current content of the field.
     */
    data class DynamicFieldState(
        val dynamicFieldEntity: InternationalDynamicFieldEntity,
        val validationState: ValidationState = ValidationState.Valid,
        val inputValue: String? = null,
        val selectedIndex: Int? = null
    )

    /**
     * Represents the UI state for a currency section.
     */
    data class BankFieldsForCurrency(
        val currencyDisplayName: String,
        val isSelected: Boolean,
        val fields: List<DynamicFieldState>,
        val isEnabled: Boolean,
    )

    /**
     * Returns true if this [ValidationResult] is [ValidationResult.Skipped]
     * or [ValidationResult.Valid].
     */
    fun ValidationResult.isSettled(): Boolean =
        this == ValidationResult.Skipped || this == ValidationResult.Valid

    /**
     * Maps a [ValidationResult.AsyncValidationResult] to a
     * [ValidationState.AsyncValidation] carrying its error message and the given value.
     */
    fun ValidationResult.AsyncValidationResult.toAsyncValidation(value: String): ValidationState.AsyncValidation =
        ValidationState.AsyncValidation(errorMessage = error, value = value)

}
