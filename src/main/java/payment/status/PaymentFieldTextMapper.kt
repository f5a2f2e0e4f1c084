/*
 * Turns payment frequency and payment method values into localized display labels by looking up a
 * string resource through the supplied Context. Both functions are `when` expressions with no else
 * branch, so every value of the type must have a case here or the code will not compile. The
 * resource provider calls them while building the payment detail rows.
 */
package payment.status


import com.belrano.app.R
import android.content.Context
import app.payment5.PaymentFrequency
import app.payment5.PaymentMethod2

/**
 * The class is abstract and has only companion functions, so callers use
 * PaymentFieldTextMapper.getFrequencyText directly and never need an instance.
 */
abstract class PaymentFieldTextMapper {

    companion object {

        fun getFrequencyText(frequency: PaymentFrequency, context: Context): String {
            return when (frequency) {
                PaymentFrequency.OneTime -> context.getString(R.string.payment_frequency_one_time)
                PaymentFrequency.Weekly -> context.getString(R.string.payment_frequency_weekly)
                PaymentFrequency.BiWeekly -> context.getString(R.string.payment_frequency_bi_weekly)
                PaymentFrequency.Monthly -> context.getString(R.string.payment_frequency_monthly)
            }
        }

        fun getPaymentMethodText(paymentMethod: PaymentMethod2, context: Context): String {
            return when (paymentMethod) {
                PaymentMethod2.EPayment -> context.getString(R.string.payment_method_epayment)
                PaymentMethod2.Check -> context.getString(R.string.payment_method_check)
                PaymentMethod2.Wire -> context.getString(R.string.payment_method_wire)
                PaymentMethod2.ACH -> context.getString(R.string.payment_method_ach)
                PaymentMethod2.SameDayAch -> context.getString(R.string.payment_method_same_day_ach)
                PaymentMethod2.InternationWire -> context.getString(R.string.payment_method_international_wire)
            }
        }
    }
}
