/*
 * Validates a birth date by age in whole years from the date to today: an empty value fails with
 * ValidationMatch.Empty only when isRequired(args) is true, and a present date must give an age
 * from MIN_AGE to MAX_AGE inclusive.
 */
package app.validation

import validation.ValidationError
import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator
import java.time.LocalDate
import java.time.Period

/**
 * Birth date validator.
 */
class BirthDateValidator : Validator {

  override suspend fun validate(
    input: Any?,
    args: Map<String, Any?>
  ): ValidationResult {
    // Any input that is neither null nor a LocalDate makes this cast throw ClassCastException
    // instead of returning a result.
    return checkAge(input as LocalDate?, args)
  }

  /**
   * Check if date value is valid.
   */
  private suspend fun checkAge(
    date: LocalDate?,
    args: Map<String, Any?>
  ): ValidationResult {

    val isRequired = isRequired(args)
    var error: ValidationError? = null

    if (date == null && isRequired) {
      error = ValidationMatch.Empty
    } else if (date != null) {
      // Period.between counts only completed years, so a date one day short of 18 years ago gives
      // 17 and fails, and a future date gives a negative count that also falls below MIN_AGE.
      val dateDiff = Period.between(date, LocalDate.now())
      val years = dateDiff.years
      when {
        years < MIN_AGE -> {
          error = BirthDateError.BelowMinAge(minAge = MIN_AGE)
        }
        years > MAX_AGE -> {
          error = BirthDateError.AboveMaxAge(maxAge = MAX_AGE)
        }
      }
    }

    return ValidationResult(date, error = error)
  }

  sealed class BirthDateError : ValidationError {

    /**
     *
     * @property minAge Int
     */
    data class BelowMinAge(val minAge: Int) : BirthDateError()

    /**
     *
     * @property maxAge Int
     */
    data class AboveMaxAge(val maxAge: Int) : BirthDateError()
  }

  companion object {

    /** Minimum and maximum accepted age in years. */
    private const val MIN_AGE = 18
    private const val MAX_AGE = 120
  }

}
