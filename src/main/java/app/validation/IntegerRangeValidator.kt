/*
 * Checks an Int amount against a minimum and maximum read from args, which default to 0 and
 * Int.MAX_VALUE when absent. Null and zero both count as empty: an empty value fails with
 * ValidationMatch.Empty when isRequired(args) is true and otherwise skips the range check. The
 * result always carries the input with at most one error.
 */
package app.validation

import validation.ValidationError
import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator

/**
 * Integer amount validator.
 */
class IntegerRangeValidator : Validator {

  override suspend fun validate(
    input: Any?,
    args: Map<String, Any?>
  ): ValidationResult {
    return checkRange(input as Int?, args)
  }

  /**
   * Check if amount [input] value is valid.
   */
  private suspend fun checkRange(
    input: Int?,
    args: Map<String, Any?>
  ): ValidationResult {

    fun Int?.isNullOrZero(): Boolean = this == null || this == 0

    /** Maximum amount */
    fun Map<String, Any?>.maximumThreshold() =
      this[MAXIMUM_THRESHOLD_KEY] as? Int ?: Int.MAX_VALUE

    /** Minimum amount */
    fun Map<String, Any?>.minimumThreshold() =
      this[MINIMUM_THRESHOLD_KEY] as? Int ?: 0

    val isRequired = isRequired(args)
    // A bound stored under its key as any type other than Int, such as a Long, fails the as? cast,
    // and the default is used instead.
    val minAmount = args.minimumThreshold()
    val maxAmount = args.maximumThreshold()

    // An optional zero passes even when the minimum is above zero: with a minimum of 5, an
    // optional 0 gives no error while an optional 3 gives BellowThreshold(5, 3).
    val error: ValidationError? = if (isRequired || !input.isNullOrZero()) {
      when {
        isRequired && input.isNullOrZero() -> ValidationMatch.Empty
        input != null && minAmount > input ->
          IntegerRangeError.BellowThreshold(
            expectedMinAmount = minAmount,
            currentAmount = input
          )
        input != null && maxAmount < input ->
          IntegerRangeError.AboveThreshold(
            expectedMaxAmount = maxAmount,
            currentAmount = input
          )
        else -> null
      }
    } else null
    return ValidationResult(input, error = error)
  }

  /**
   * Amount errors.
   */
  sealed class IntegerRangeError : ValidationError {

    /**
     *
     * @property expectedMinAmount Int
     * @property currentAmount Int
     */
    data class BellowThreshold(
      val expectedMinAmount: Int,
      val currentAmount: Int
    ) : IntegerRangeError()

    /**
     *
     * @property expectedMaxAmount Int
     * @property currentAmount Int
     */
    data class AboveThreshold(
      val expectedMaxAmount: Int,
      val currentAmount: Int
    ) : IntegerRangeError()
  }

  companion object {

    /** Argument key of the maximum accepted amount. */
    const val MAXIMUM_THRESHOLD_KEY = "maximum_threshold"

    /** Argument key of the minimum accepted amount. */
    const val MINIMUM_THRESHOLD_KEY = "minimum_threshold"
  }
}
