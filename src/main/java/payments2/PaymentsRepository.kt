/*
 * Declares the payments data operations: transfers, scheduling, updating, cancelling and deleting
 * payments, scheduled and pending lists, fees, transactions and their details, trackers, records
 * and payment dates. Most calls suspend and return a DataResult. The exceptions are the pending
 * payments Flow, setSelectedScheduledPayment, findScheduledPaymentBySlug, findForeignTransaction
 * and clearCache. Paged lists take a page and a page size and return a PagingEntity.
 */
package payments2

import app.payment.ScheduledPaymentItemEntity
import app.payment5.CalculatedPaymentDatesEntity
import app.payment5.FeeEntity
import app.payment5.ForecastedDatesRequestEntity
import app.payment5.PaymentRecordEntity
import app.payment5.PaymentsFeesEntity
import app.payment5.PaymentsFeesRequestEntity
import app.payment5.PendingPaymentsEntity
import app.payment5.SchedulePaymentRequestEntity
import app.payment5.TransactionDetailsEntity
import app.payment5.TransactionPaymentTrackerEntity
import app.result.DataResult
import kotlinx.coroutines.flow.Flow
import paging.PagingEntity
import payment.entity.TransferMoneyRequestEntity
import payment.entity.UpdatePaymentEntity
import paymentmodel.ForecastedDatesEntity
import transactions.TransactionItem

interface PaymentsRepository {
    suspend fun transferMoney(request: TransferMoneyRequestEntity): DataResult<Unit>

    /**
     * A Flow of nullable values for observing over time, unlike the one-shot getPendingPayments.
     */
    fun getPendingPaymentsFlow(): Flow<PendingPaymentsEntity?>

    suspend fun getScheduledPayments(
        organizationId: String,
        page: Int,
        perPage: Int,
        isForceRefresh: Boolean
    ): DataResult<PagingEntity<ScheduledPaymentItemEntity>>

    /**
     * Takes the same parameters and returns the same type as getScheduledPayments.
     */
    suspend fun getCachedScheduledPayments(
        organizationId: String,
        page: Int,
        perPage: Int,
        isForceRefresh: Boolean
    ): DataResult<PagingEntity<ScheduledPaymentItemEntity>>

    suspend fun updatePayment(paymentSlug: String, data: UpdatePaymentEntity): DataResult<Unit>

    /**
     * isForceRefresh defaults to false only here; the other refresh flags must always be passed.
     */
    suspend fun getScheduledPaymentsFees(isForceRefresh: Boolean = false): DataResult<List<FeeEntity>>

    suspend fun getPendingPayments(isForceRefresh: Boolean): DataResult<PendingPaymentsEntity?>

    fun setSelectedScheduledPayment(payment: ScheduledPaymentItemEntity?)

    fun findScheduledPaymentBySlug(paymentSlug: String): ScheduledPaymentItemEntity?

    suspend fun schedulePayment(data: SchedulePaymentRequestEntity): DataResult<Unit>

    /**
     * transactionStatus is a free String, and the pages hold TransactionItem values.
     */
    suspend fun getTransactions(
        orgSlug: String,
        page: Int,
        perPage: Int,
        transactionStatus: String,
        isForceRefresh: Boolean
    ): DataResult<PagingEntity<TransactionItem>>

    suspend fun getTransactionDetails(organizationLedgerSlug: String): DataResult<TransactionDetailsEntity?>

    suspend fun cancelPayment(slug: String): DataResult<Unit>

    suspend fun deletePayment(slug: String): DataResult<Unit>

    /**
     * Both tracker lookups return TransactionPaymentTrackerEntity; this one takes slug and the
     * next takes paymentSlug.
     */
    suspend fun getTransactionPaymentTracker(slug: String): DataResult<TransactionPaymentTrackerEntity>

    suspend fun getPaymentTracker(paymentSlug: String): DataResult<TransactionPaymentTrackerEntity>

    suspend fun getPaymentRecord(slug: String): DataResult<PaymentRecordEntity>

    suspend fun getScheduledPaymentFees(request: PaymentsFeesRequestEntity): DataResult<PaymentsFeesEntity>

    suspend fun getCalculatedPaymentDates(paymentSlug: String): DataResult<CalculatedPaymentDatesEntity>

    suspend fun getPaymentDateOptions(forecastedDatesRequest: ForecastedDatesRequestEntity): DataResult<ForecastedDatesEntity>

    /**
     * Takes no argument and returns a nullable FeeEntity directly rather than a DataResult.
     */
    suspend fun findForeignTransaction(): FeeEntity?

    fun clearCache()
}
