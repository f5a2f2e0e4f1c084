/*
 * Converts each scheduled-payment data model to a domain entity in order, for the
 * upcoming-payments endpoint in PaymentRepository.getCachedScheduledPayments.
 */
package data.payments

import app.payment.ScheduledPaymentItemEntity
import com.belrano.data.models.scheduledpayment.ScheduledPaymentItemData
import com.belrano.data.models.scheduledpayment.toScheduledPaymentItemDto

internal object ScheduledPaymentItemsMapper : (List<ScheduledPaymentItemData>) -> List<ScheduledPaymentItemEntity> {
    override fun invoke(items: List<ScheduledPaymentItemData>) = items.map { it.toScheduledPaymentItemDto() }
}
