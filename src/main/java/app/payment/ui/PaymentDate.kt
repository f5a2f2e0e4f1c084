package app.payment.ui

/**
 * This data class `PaymentDate` represents a payment date with title and subtitle.
 *
 * @property title The main title text of the payment date.
 * @property subTitle The additional supporting text (subtitle) of the payment date.
 */
data class PaymentDate(val title: String, val subTitle: String)
