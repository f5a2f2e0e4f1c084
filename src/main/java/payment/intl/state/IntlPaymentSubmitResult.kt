/*
 * Wraps a nullable payee name and cents amount, exposing them as non-null values that default to
 * an empty string and 0.0.
 */
package payment.intl.state

import app.util.centsToDollars

internal data class IntlPaymentSubmitResult(
  private val payeeName: String?,
  private val sourceAmount: Long?,
) {
  val sourceAmountDouble: Double
    get() = sourceAmount?.centsToDollars() ?: 0.0

  val payeeNameString: String
    get() = payeeName ?: ""
}
