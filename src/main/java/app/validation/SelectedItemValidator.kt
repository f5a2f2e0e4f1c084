/*
 * Checks only presence: any non-null input passes, whatever its type or value.
 */
package app.validation

import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator

/**
 * Required selection validator: a required item must be chosen.
 */
class SelectedItemValidator : Validator {

    override suspend fun validate(
        input: Any?,
        validationOptions: Map<String, Any?>
    ): ValidationResult {
        // When isRequired is false, even a null selection counts as valid.
        val error = if (isRequired(validationOptions) && input == null) ValidationMatch.Empty else null
        return ValidationResult(input, error)
    }
}
