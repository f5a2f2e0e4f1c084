/*
 * Accepts a boolean field: when isRequired(args) is true only the value true passes, and both null
 * and false give ValidationMatch.Empty; otherwise every value passes.
 */
package app.validation

import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator

/**
 * Required boolean field validator.
 */
class BooleanRequiredValidator : Validator {

  override suspend fun validate(
    input: Any?,
    args: Map<String, Any?>
  ): ValidationResult {
    return checkRequiredTrue(input as Boolean?, args)
  }

  private suspend fun checkRequiredTrue(
    value: Boolean?,
    args: Map<String, Any?>
  ): ValidationResult {

    val error = if (isRequired(args) && value != true)
      ValidationMatch.Empty
    else null

    return ValidationResult(value, error)
  }

}
