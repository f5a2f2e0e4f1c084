/*
 * Validates a string in two stages: EmptyStringValidator runs first, and any invalid result it
 * gives is returned unchanged; only then must the whole input match RegexPatterns.stringPattern.
 */
package app.validation

import pool.RegexPatterns
import validation.ValidationError
import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator

/**
 * String pattern validator.
 */
class StringPatternValidator(
  private val emptyValidator: EmptyStringValidator
) : Validator {

  override suspend fun validate(
    input: Any?,
    args: Map<String, Any?>
  ): ValidationResult {
    return checkPattern(input = input as String?, args = args)
  }

  private suspend fun checkPattern(
    input: String?,
    args: Map<String, Any?>,
  ): ValidationResult {

    return emptyValidator.validate(input, args).let { result ->
      if (result.isValid()) {
        // matches() needs the entire string to fit the pattern, not just a part of it; a null
        // input that passed the empty check gets no error.
        val error: ValidationError? = if (input != null &&
          !RegexPatterns.stringPattern.matcher(input).matches()
        ) {
          ValidationMatch.Pattern
        } else null

        ValidationResult(input, error)
      } else result
    }
  }

}
