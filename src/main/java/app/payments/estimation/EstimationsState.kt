/*
 * Carries the payee name, payment method and estimated dates that PaymentEstimationViewModel emits
 * once loading succeeds.
 */
package app.payments.estimation

import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod

data class EstimationsState(
    val payeeName: String,
    val paymentMethod: PaymentMethod,
    val estimatedDates: List<PaymentDateEstimation>
)
