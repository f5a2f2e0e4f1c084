/*
 * Bundles a payment source id with a payment method that may be null.
 */
package app.payment.selection

import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod

internal data class SelectionArgs(val paymentSourceId: String, val paymentMethod: PaymentMethod?)
