/*
 * Bundles a payee, a details form, optional payment dates and a processing fee into one immutable
 * value.
 */
package payment.intl.state

import app.payment5.PaymentDateEntity
import billing.PayeeEntity
import payment.forms.IntlPaymentDetailsForm

internal data class InternationalPaymentConfirmationState(
  val payee: PayeeEntity,
  val form: IntlPaymentDetailsForm,
  val paymentDates: PaymentDateEntity?,
  val processingFee: Double
)
