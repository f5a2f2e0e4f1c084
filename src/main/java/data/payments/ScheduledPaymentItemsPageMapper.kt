/*
 * Does the same item-by-item conversion of scheduled-payment models, keeping order, for the
 * statements page in PaymentRepository.getScheduledPayments.
 */
package data.payments

import app.payment.ScheduledPaymentItemEntity
import com.belrano.data.models.scheduledpayment.ScheduledPaymentItemData
import com.belrano.data.models.scheduledpayment.toScheduledPaymentItemDto

internal object ScheduledPaymentItemsPageMapper : (List<ScheduledPaymentItemData>) -> List<ScheduledPaymentItemEntity> {
    override fun invoke(items: List<ScheduledPaymentItemData>) = items.map { it.toScheduledPaymentItemDto() }
}
