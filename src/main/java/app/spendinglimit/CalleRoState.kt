package app.spendinglimit

import app.util.toBooleanOrTrue
import validation.ValidationResult

/**
 * A null daily input means the screen has no daily limit. CardCalleRoViewModel leaves it
 * null, while the edit screen starts it as an empty result.
 */
data class CalleRoState(
  val userInputMonthlySpendingLimitInCents: ValidationResult = ValidationResult(null),
  val userInputDailySpendingLimitInCents: ValidationResult? = null,
  val userInputAtmAccess: Boolean? = null,
  val atmAccessEditable: Boolean = true,
  val monthlySpendingLimitInCents: Long? = null,
  val dailySpendingLimitInCents: Long? = null
) {
  // A missing daily limit input counts as valid.
  fun isAtmAccessAvailable() =
    userInputMonthlySpendingLimitInCents.isValid() &&
      userInputDailySpendingLimitInCents?.isValid().toBooleanOrTrue()
}
