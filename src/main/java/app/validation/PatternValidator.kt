/*
 * Checks a string against a regular expression taken from the PATTERN entry of the context. It
 * runs an empty-string check first and returns a failing result unchanged.
 */
package app.validation

import java.util.regex.Pattern
import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator

class PatternValidator(private val emptyValidator: EmptyStringValidator) : Validator {
    override suspend fun validate(input: Any?, context: Map<String, Any?>) = validatePattern(input as String?, context)

    companion object {
        // A missing or non-String entry gives null, and then every input passes.
        private fun getPatternString(context: Map<String, Any?>): String? = context["PATTERN"] as? String
    }

    suspend fun validatePattern(input: String?, context: Map<String, Any?>): ValidationResult {
        val result = emptyValidator.validate(input, context)
        val pattern = getPatternString(context)
            ?.let { Pattern.compile(it) }
        if (!result.isValid()) return result

        val error = when {
            // matches() needs the whole input to fit, so pattern "[0-9]+" rejects "12a" even
            // though "12" matches a prefix.
            input != null && pattern != null && !pattern.matcher(input).matches() -> ValidationMatch.Pattern
            else -> null
        }

        return ValidationResult(input, error)
    }
}
