/*
 * Runs the empty check first, then checks the email pattern only on text that passes it.
 */
package app.validation

import pool.RegexPatterns
import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator

/**
 * A required-field check followed by an email address pattern check.
 */
class EmailValidator(
    private val emptyValidator: EmptyStringValidator
) : Validator {

    override suspend fun validate(input: Any?, validationOptions: Map<String, Any?>): ValidationResult {
        val text = input as String?
        val result = emptyValidator.validate(text, validationOptions)
        // Returns the empty error unchanged, so the pattern check never replaces it.
        if (!result.isValid()) return result
        // Null or empty text that got past the required check stays free of errors.
        val error = if (!text.isNullOrEmpty() && !RegexPatterns.email.matcher(text).matches()) ValidationMatch.Pattern else null
        return ValidationResult(text, error)
    }
}
