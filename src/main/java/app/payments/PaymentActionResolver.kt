/*
 * Chooses a payment tracker for a transaction: by the payment id from its VIEW_PAYMENT
 * call-to-action, or by the transaction slug when there is no usable id.
 */
package app.payments

import app.payment5.TransactionDetailsEntity
import payments2.PaymentsRepository

class PaymentActionResolver(
    private val paymentsRepository: PaymentsRepository,
) {
    suspend fun resolve(transaction: TransactionDetailsEntity) =
        transaction.findViewPaymentValue().let { paymentId ->
            if (paymentId == "" || paymentId == null) {
                paymentsRepository.getTransactionPaymentTracker(transaction.commonDetails.transactionSlug)
            } else {
                paymentsRepository.getPaymentTracker(paymentId)
            }
        }

    private fun TransactionDetailsEntity.findViewPaymentValue(): String? =
        ctaDetails?.find {
            it.ctaAction == TransactionDetailsEntity.CTADetailsEntity.CtaAction.VIEW_PAYMENT
        }?.objectSlug
}
