package app.payment.ui

/**
 * This data class `PaymentPreferenceSection` represents a payment preference section with title and subtitle.
 *
 * @property title The main title text of the section.
 * @property subTitle The additional supporting text (subtitle) of the section.
 */
data class PaymentPreferenceSection(val title: String, val subTitle: String)
