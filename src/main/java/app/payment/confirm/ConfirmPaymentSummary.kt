package app.payment.confirm

import app.creditcard3.ExternalCreditCardEntity as ExternalCreditCard
import billing.PayeeEntity
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticPaymentScheduleDetailsParams

/**
 * UI summary for confirming a payment.
 */
data class ConfirmPaymentSummary(
    val payee: PayeeEntity,
    val paymentDetailsParams: DomesticPaymentDetailsParams,
    val schedulePaymentParams: DomesticPaymentScheduleDetailsParams,
    val processingFee: Double?,
    val bankAccountTitle: String?,
    val externalCreditCard: ExternalCreditCard?,
    val isRecurringPayment: Boolean
)
