/*
 * Gives an Empty error when isRequired holds for the options and the text is null or empty.
 */
package app.validation

import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator

class EmptyStringValidator : Validator {

    override suspend fun validate(input: Any?, validationOptions: Map<String, Any?>): ValidationResult {
        // Any input other than a String or null throws ClassCastException on this cast.
        val text = input as String?
        val error = if (isRequired(validationOptions) && text.isNullOrEmpty()) ValidationMatch.Empty else null
        return ValidationResult(text, error)
    }
}
