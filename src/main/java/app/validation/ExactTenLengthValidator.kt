/*
 * Requires a string of exactly ten characters. It runs the empty-string check first and returns
 * that result if it is invalid, then delegates to StringLengthValidator.
 */
package app.validation

import validation.ValidationResult
import validation.Validator

class ExactTenLengthValidator(
    private val emptyValidator: EmptyStringValidator,
    private val lengthStringValidator: StringLengthValidator
) : Validator {

    override suspend fun validate(input: Any?, context: Map<String, Any?>) = validateTenCharacters(input as String?, context)

    suspend fun validateTenCharacters(input: String?, context: Map<String, Any?>): ValidationResult {
        val result = emptyValidator.validate(input, context)
        if (!result.isValid()) return result

        val mods = mapOf("exact_length" to 10)
        // Map plus lets mods win, so a caller's exact_length of 5 is replaced by 10.
        return lengthStringValidator.validateLength(input, context + mods)
    }
}
