package payments.scheduled

import com.belrano.data.models.payments.FeeData
import com.belrano.data.models.payments.PendingPaymentsData
import com.belrano.data.models.scheduledpayment.ScheduledPaymentItemData
import com.belrano.data.models.transaction.TransactionItemData
import data.payments.LocalPaymentDataSource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * In-memory implementation of [LocalPaymentDataSource] holding scheduled and
 * pending payment data.
 */
internal class ScheduledPaymentsStore : LocalPaymentDataSource {

    /**
     * Every cache starts null and returns to null in clearAll, so null here means not set or
     * cleared.
     */
    private var scheduledPayments: List<ScheduledPaymentItemData>? = null
    private var upcomingPayments: List<ScheduledPaymentItemData>? = null
    private var pastPayments: List<FeeData>? = null
    private var recentPayments: List<TransactionItemData>? = null
    private var pendingPayments: PendingPaymentsData? = null
    private var scheduledItem: ScheduledPaymentItemData? = null

    /**
     * Broadcast channel for pending-payments state changes. Emitted by
     * [updatePendingPayments] and cleared by [clearAll] (via `tryEmit(null)`).
     * Only the latest value is replayed to new collectors.
     */
    override val events = MutableSharedFlow<PendingPaymentsData?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override fun getScheduledPayments(): List<ScheduledPaymentItemData>? = scheduledPayments
    /**
     * Unlike the other setters this takes a non-null list; only clearAll resets it to null.
     */
    override fun setScheduledPayments(scheduledPayments: List<ScheduledPaymentItemData>) { this.scheduledPayments = scheduledPayments }
    override fun getUpcomingPayments(): List<ScheduledPaymentItemData>? = upcomingPayments
    override suspend fun setUpcomingPayments(items: List<ScheduledPaymentItemData>?) { upcomingPayments = items }
    override fun getPastPayments(): List<FeeData>? = pastPayments
    override suspend fun setPastPayments(items: List<FeeData>?) { pastPayments = items }
    override fun getRecentPayments(): List<TransactionItemData>? = recentPayments
    override suspend fun setRecentPayments(items: List<TransactionItemData>?) { recentPayments = items }
    override fun getPendingPayments(): PendingPaymentsData? = pendingPayments
    /**
     * The field is stored before emitting, so a collector that calls getPendingPayments sees the
     * emitted value. With replay 1 and oldest values dropped on overflow, emit does not suspend;
     * slow collectors skip to the latest value.
     */
    override suspend fun updatePendingPayments(data: PendingPaymentsData?) {
        pendingPayments = data
        events.emit(data)
    }
    override fun getScheduledItem(): ScheduledPaymentItemData? = scheduledItem
    override fun setScheduledItem(item: ScheduledPaymentItemData?) { scheduledItem = item }
    /**
     * Resets every cache, then publishes null so collectors and later subscribers see the cleared
     * pending state.
     */
    override fun clearAll() {
        scheduledPayments = null
        upcomingPayments = null
        pastPayments = null
        recentPayments = null
        pendingPayments = null
        scheduledItem = null
        // clearAll is not a suspend function, so tryEmit is used instead of emit.
        events.tryEmit(null)
    }
}
