/*
 * Local holder of payment data: scheduled, upcoming, past, recent and pending payments, plus one
 * scheduled item kept apart from the lists. Getters are plain calls returning nullable values,
 * while most setters suspend, and events streams pending-payment data.
 */
package data.payments

import com.belrano.data.models.payments.FeeData
import com.belrano.data.models.payments.PendingPaymentsData
import com.belrano.data.models.scheduledpayment.ScheduledPaymentItemData
import com.belrano.data.models.transaction.TransactionItemData
import kotlinx.coroutines.flow.Flow

interface LocalPaymentDataSource {
    /**
     * Emits pending-payment data, possibly null, so collectors can follow changes instead of
     * polling getPendingPayments.
     */
    val events: Flow<PendingPaymentsData?>

    fun getScheduledPayments(): List<ScheduledPaymentItemData>?

    fun setScheduledPayments(scheduledPayments: List<ScheduledPaymentItemData>)

    fun getUpcomingPayments(): List<ScheduledPaymentItemData>?

    suspend fun setUpcomingPayments(items: List<ScheduledPaymentItemData>?)

    fun getPastPayments(): List<FeeData>?

    suspend fun setPastPayments(items: List<FeeData>?)

    fun getRecentPayments(): List<TransactionItemData>?

    suspend fun setRecentPayments(items: List<TransactionItemData>?)

    fun getPendingPayments(): PendingPaymentsData?

    suspend fun updatePendingPayments(data: PendingPaymentsData?)

    /**
     * A single scheduled payment stored on its own, separate from the scheduled and upcoming
     * lists.
     */
    fun getScheduledItem(): ScheduledPaymentItemData?

    fun setScheduledItem(item: ScheduledPaymentItemData?)

    fun clearAll()
}
