/*
 * Checks run in a fixed order and the first failure is returned, so input both too short and
 * off-pattern reports only BelowMinLength.
 */
package app.international.fields

import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.international.fields.PayeeFieldModels.ValidationState

/**
 * Checks a dynamic field's input against the rules of its definition: required, length and pattern.
 */
class ValidateDynamicFieldUseCase {

    fun validate(field: DynamicFieldState, input: String): ValidationState {
        val entity = field.dynamicFieldEntity
        // Empty input skips the length and pattern checks: it is Required only for a required
        // field, otherwise Valid.
        if (input.isEmpty()) {
            return if (entity.isRequired) ValidationState.Required else ValidationState.Valid
        }
        entity.minLength?.let { if (input.length < it) return ValidationState.BelowMinLength(it) }
        entity.maxLength?.let { if (input.length > it) return ValidationState.AboveMaxLength(it) }
        val regex = entity.regexToValidate
        // A null or empty regex means no pattern rule; Regex.matches needs the whole input to
        // match, not just part of it.
        if (!regex.isNullOrEmpty() && !Regex(regex).matches(input)) {
            return ValidationState.Pattern(entity.suggestedDisplayFormat, entity.suggestedExample)
        }
        return ValidationState.Valid
    }
}
