/*
 * Checks a string's length against exact, minimum and maximum bounds read from the context. It
 * runs an empty-string check first and returns a failing result as is. Other validators reuse
 * validateLength by adding exact_length to the context, and only the first broken rule is
 * reported.
 */
package app.validation

import validation.ValidationError
import validation.ValidationResult
import validation.Validator

class StringLengthValidator(private val emptyStringValidator: EmptyStringValidator) : Validator {

    override suspend fun validate(input: Any?, context: Map<String, Any?>) = validateLength(input as String?, context)

    sealed class LengthValidationFailure : ValidationError {
        data class Bigger(val maximumValue: Int) : LengthValidationFailure()
        data class Lower(val minimumValue: Int) : LengthValidationFailure()
        data class NotEquals(val expectedLength: Int) : LengthValidationFailure()
    }

    companion object {
        private fun getExactLength(context: Map<String, Any?>): Int? = context["exact_length"] as? Int
        /**
         * Missing or non-Int values fall back to 0 and Int.MAX_VALUE, which leaves those bounds
         * open; a Long value is ignored too, because the as? Int cast fails.
         */
        private fun getMinimumLength(context: Map<String, Any?>): Int = context["minimum_length"] as? Int ?: 0
        private fun getMaximumLength(context: Map<String, Any?>): Int = context["maximum_length"] as? Int ?: Int.MAX_VALUE
    }

    suspend fun validateLength(
        input: String?,
        context: Map<String, Any?>
    ): ValidationResult {
        val result = emptyStringValidator.validate(input, context)
        if (!result.isValid()) return result

        val exactLength = getExactLength(context)
        val minimumLength = getMinimumLength(context)
        val maximumLength = getMaximumLength(context)

        val error = when{
            // Exact length is checked first, so with exact_length 9 and minimum_length 12, a
            // 5-character input reports NotEquals(9), not Lower(12).
            input != null && exactLength != null && input.length != exactLength ->
                LengthValidationFailure.NotEquals(exactLength)

            input != null && input.length < minimumLength ->
                LengthValidationFailure.Lower(minimumLength)

            input != null && input.length > maximumLength ->
                LengthValidationFailure.Bigger(maximumLength)

            else -> null
        }

        return ValidationResult(input,error)
    }
}
