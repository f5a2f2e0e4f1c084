/*
 * Builds localized strings for the international payment screen from Android string resources held
 * by the given Context. Formatting methods pass numbers and codes into format resources. The error
 * methods map known validation error types to messages, and any other type, or null, falls to a
 * default. Amount errors store cents and are converted to dollars before formatting.
 */
package payment.ui


import com.belrano.app.R
import android.content.Context
import app.payments.validation.PaymentAmountValidator
import app.payments.validation.PaymentThresholdValidator
import app.util.centsToDollars
import app.util.orZero
import app.util.emptyString
import app.util.formatUsDate
import app.validation.CurrencyLengthValidator
import app.validation.LongRangeValidator
import java.time.LocalDate
import validation.ValidationError
import validation.ValidationMatch

class PaymentMessages(private val context: Context) {

    fun formatConversionRate(rate: Double?): String =
        context.getString(R.string.dollar_one_equals_currency_format, rate.orZero)

    fun formatSendDate(date: LocalDate): String = date.formatUsDate()

    /**
     * Either a zero rate or a blank currency yields an empty string instead of a formatted line.
     */
    fun formatConvertedAmount(targetCurrency: String, exchangeRate: Double): String {
        return if (exchangeRate == 0.0 || targetCurrency.isEmpty()) {
            String.emptyString()
        } else {
            context.getString(
                R.string.currency_converted_amount_format,
                exchangeRate,
                targetCurrency
            )
        }
    }

    fun formatExchangeRate(exchangeRate: Double, percentage: String): String {
        return context.getString(R.string.exchange_rate_with_fee_format, exchangeRate, percentage)
    }

    /**
     * Returns null for null or unrecognised errors, and the mapper stores that null as the memo's
     * error. The length error passes its expected length into the message.
     */
    fun getStatusMessage(error: ValidationError?): String? = when (error) {
        is CurrencyLengthValidator.ValidationFailure.InvestmentNotAllowed ->
            context.getString(R.string.investment_not_allowed)

        is CurrencyLengthValidator.ValidationFailure.CharityNotAllowed ->
            context.getString(R.string.charity_not_allowed)

        is CurrencyLengthValidator.ValidationFailure.AboveMaxLength ->
            context.getString(R.string.memo_max_length_error, error.expectedLength)

        else -> null
    }

    /**
     * A ValidationMatch.Empty error asks the user to enter an amount. Limit errors carry cents, so
     * a maximum of 500000 cents appears as 5000 dollars in the message.
     */
    fun getFeeMessage(error: ValidationError?): String? = when (error) {
        is ValidationMatch.Empty ->
            context.getString(R.string.enter_amount_to_pay)

        is PaymentThresholdValidator.PaymentLimitResult.AboveMaxPaymentAmount ->
            context.getString(
                R.string.below_max_amount_error,
                error.expectedMaxAmount.centsToDollars()
            )

        is LongRangeValidator.LongRangeError.BellowThreshold ->
            context.getString(
                R.string.payment_greater_than_error,
                error.expectedMinAmount.centsToDollars()
            )

        else -> null
    }

    /**
     * Unlike the other error methods, it returns an empty string rather than null when no known
     * error applies. The low balance message shows the error's amount converted from cents.
     */
    fun getSendStatusText(error: ValidationError?): String {
        return when (error) {
            is ValidationMatch.Empty -> context.getString(R.string.select_payment_source)
            is PaymentAmountValidator.PaymentAmountError.LowBalanceError ->
                context.getString(
                    R.string.not_enough_balance_error,
                    error.amount.centsToDollars()
                )

            is PaymentAmountValidator.PaymentAmountError.NetworkError -> context.getString(R.string.network_error_retry)

            else -> String.emptyString()
        }
    }

    /**
     * Used by the mapper as the error text when the quote fails to load.
     */
    fun getPaymentFeeSubtitle(): String = context.getString(R.string.payment_fee_subtitle)

    fun formatFee(flatAmount: Double): String =
        context.getString(R.string.dollar_one_decimals_format, flatAmount)

}
