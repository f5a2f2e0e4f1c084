/*
 * Checks that a code is made of uppercase letters and digits in groups joined by single hyphens,
 * using a regex compiled once per instance. If the empty-string check fails, its error is passed
 * on.
 */
package app.validation

import java.util.regex.Pattern
import validation.ValidationError
import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator

class UppercaseCodeValidator(private val emptyValidator: EmptyStringValidator) : Validator {
    /**
     * "AB-12" matches; "ab", "-AB" and "AB--12" do not.
     */
    private val pattern = Pattern.compile("^[A-Z0-9]+(-[A-Z0-9]+)*$")

    override suspend fun validate(input: Any?, context: Map<String, Any?>) = validatePattern(input as String?, context)

    suspend fun validatePattern(input: String?, context: Map<String, Any?>): ValidationResult {
        val result = emptyValidator.validate(input, context)
        val error: ValidationError? = when {
            !result.isValid() -> result.error
            (isRequired(context) || !input.isNullOrEmpty()) && input != null && !pattern.matcher(input).matches() ->
                ValidationMatch.Pattern
            else -> null
        }
        return ValidationResult(input, error)
    }
}
