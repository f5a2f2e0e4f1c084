/*
 * Builds the user-facing strings for card spending limits from Android string resources, turning
 * amounts held in cents into dollar text through centsToDollarsOrZero and formatAmount. Hint texts
 * always render a value. Limit messages map a range-validation error to one of two templates and
 * return null when there is no matching error.
 */
package app.callero

import android.content.Context
import app.mirelix.LimitsResourceProvider
import app.util.centsToDollarsOrZero
import app.util.formatAmount
import app.validation.LongRangeValidator
import validation.ValidationError

class CardResourceProvider(
    private val context: Context
) : LimitsResourceProvider {

    override fun getDailyLimitText(limit: Long?): String {
        return context.getString(
            R.string.details_daily_spending_limit_template,
            limit.centsToDollarsOrZero().formatAmount()
        )
    }

    override fun getMonthlyLimitText(limit: Long?): String {
        return context.getString(
            R.string.details_monthly_spending_limit_template,
            limit.centsToDollarsOrZero().formatAmount()
        )
    }

    override fun getDailyLimitMessage(
        error: ValidationError?,
        limit: Long?
    ): String? {
        return formatLimitMessage(
            error,
            R.string.issue_card_error_daily_limit_range,
            R.string.details_daily_spending_limit_template,
            limit
        )
    }

    override fun getMonthlyLimitMessage(
        error: ValidationError?,
        limit: Long?
    ): String? {
        return formatLimitMessage(
            error,
            R.string.issue_card_error_monthly_limit_range,
            R.string.details_monthly_spending_limit_template,
            limit
        )
    }

    private fun formatLimitMessage(
        error: ValidationError?,
        messageRes: Int,
        fallbackRes: Int,
        amount: Long?
    ): String? {
        // Below the minimum, the message-specific template gets the validator's expected minimum.
        // Above the maximum, the plain limit template is reused with the caller's current limit,
        // not the maximum. Any other error, including null, yields no message.
        return when (error) {
            is LongRangeValidator.LongRangeError.BellowThreshold -> {
                context.getString(
                    messageRes,
                    error.expectedMinAmount.centsToDollarsOrZero().formatAmount()
                )
            }
            is LongRangeValidator.LongRangeError.AboveThreshold -> {
                context.getString(
                    fallbackRes,
                    amount.centsToDollarsOrZero().formatAmount()
                )
            }
            else -> null
        }
    }
}
