/*
 * Checks a Long amount against a minimum and maximum read from args, which default to 0L and
 * Long.MAX_VALUE when absent. Null and 0L count as empty and fail with ValidationMatch.Empty only
 * when isRequired(args) is true; an optional empty value bypasses the bounds.
 */
package app.validation

import validation.ValidationError
import validation.ValidationMatch
import validation.ValidationResult
import validation.Validator

/**
 * Long amount validator.
 */
class LongRangeValidator : Validator {

  override suspend fun validate(
    input: Any?,
    args: Map<String, Any?>
  ): ValidationResult {
    return checkAmount(input as Long?, args)
  }

  /**
   * Check if amount [input] value is valid.
   */
  private suspend fun checkAmount(
    input: Long?,
    args: Map<String, Any?>
  ): ValidationResult {

    fun Long?.isNullOrZero(): Boolean = this == null || this == 0.toLong()

    /** Maximum amount */
    fun Map<String, Any?>.maximumThreshold() =
      this[MAXIMUM_THRESHOLD_KEY] as? Long ?: Long.MAX_VALUE

    /** Minimum amount */
    fun Map<String, Any?>.minimumThreshold() =
      this[MINIMUM_THRESHOLD_KEY] as? Long ?: 0L

    val isRequired = isRequired(args)
    // The keys hold the same strings as in IntegerRangeValidator, but only Long values are read
    // here; an Int bound fails the as? cast and the default applies.
    val minAmount = args.minimumThreshold()
    val maxAmount = args.maximumThreshold()

    val error: ValidationError? = if (isRequired || !input.isNullOrZero()) {
      when {
        isRequired && input.isNullOrZero() -> ValidationMatch.Empty
        // The minimum is tested before the maximum, so with crossed bounds such as a minimum of 10
        // and a maximum of 5, an input of 7 reports BellowThreshold. A negative input under the
        // default minimum of 0 is also below threshold.
        input != null && minAmount > input ->
          LongRangeError.BellowThreshold(
            expectedMinAmount = minAmount,
            currentAmount = input
          )
        input != null && maxAmount < input ->
          LongRangeError.AboveThreshold(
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
  sealed class LongRangeError : ValidationError {

    /**
     *
     * @property expectedMinAmount Long
     * @property currentAmount Long
     */
    data class BellowThreshold(
      val expectedMinAmount: Long,
      val currentAmount: Long
    ) : LongRangeError()

    /**
     *
     * @property expectedMaxAmount Long
     * @property currentAmount Long
     */
    data class AboveThreshold(
      val expectedMaxAmount: Long,
      val currentAmount: Long
    ) : LongRangeError()
  }

  companion object {

    /** Argument key of the maximum accepted amount. */
    const val MAXIMUM_THRESHOLD_KEY = "maximum_threshold"

    /** Argument key of the minimum accepted amount. */
    const val MINIMUM_THRESHOLD_KEY = "minimum_threshold"
  }
}
