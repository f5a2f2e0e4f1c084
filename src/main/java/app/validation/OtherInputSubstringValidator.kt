package app.validation

import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator

/**
 * Other input substring validator
 */
class OtherInputSubstringValidator(
  private val lengthStringValidator: StringLengthValidator
) : Validator {

  override suspend fun validate(
    input: Any?,
    args: Map<String, Any?>
  ): ValidationResult {
    return checkSubstring(input as String?, args)
  }

  /**
   * Checks whether [input] is part of the other input value.
   * @param input String?
   * @param args Map<String, Any?>
   * @return ValidationResult
   */
  private suspend fun checkSubstring(
    input: String?,
    args: Map<String, Any?>
  ): ValidationResult {

    fun Map<String, Any?>.otherInput() = this[OTHER_INPUT_KEY] as? String?

    val lengthValidationResult = lengthStringValidator.validateLength(input, args)

    // A length failure is returned as it stands. The substring check runs only on input of valid
    // length.
    return if (lengthValidationResult.isValid()) {
      val otherInput = args.otherInput()

      // Null input passes. A missing or non-string other input fails any non-null input. The match
      // is case-sensitive, and an empty input matches any present other input.
      val error = if (input != null && otherInput?.contains(input) != true)
        ValidationMatch.NotMatch
      else null

      ValidationResult(input, error)
    } else lengthValidationResult
  }

  companion object {

    /** Other option field value. */
    const val OTHER_INPUT_KEY = "other_input"

  }
}
