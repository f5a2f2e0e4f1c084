package app.validation

import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator

/**
 * Required boolean field validator.
 */
class BooleanRequiredValidator : Validator<Boolean?> {

  override suspend fun validate(
    input: Boolean?,
    args: Map<String, Any?>
  ): ValidationResult<Boolean?> {
    return checkRequiredTrue(input, args)
  }

  private suspend fun checkRequiredTrue(
    value: Boolean?,
    args: Map<String, Any?>
  ): ValidationResult<Boolean?> {

    // Both null and false fail a required check, so a required flag must be explicitly true.
    // Optional values always pass.
    val error = if (isRequired(args) && value != true)
      ValidationMatch.Empty
    else null

    return ValidationResult(value, error)
  }

}
