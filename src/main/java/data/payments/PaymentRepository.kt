/*
 * Serves payment data from a local store and a remote source, turning data models into domain
 * entities on the way out. Most reads return the local copy unless a forced refresh is asked for;
 * otherwise they call the remote, store a successful response locally and map the result. A failed
 * call leaves the stored copy untouched. Calls that change a payment re-fetch pending payments
 * with a forced refresh once they succeed. One selected scheduled item is kept in the local store
 * so it can later be looked up by slug.
 */
package data.payments

import app.payment.ScheduledPaymentItemEntity
import app.payment5.CalculatedPaymentDatesEntity
import paymentmodel.ForecastedDatesEntity as EmptyStringValidator
import app.payment5.FeeEntity
import app.payment5.ForecastedDatesRequestEntity
import app.payment5.PaymentRecordEntity
import app.payment5.PaymentsFeesEntity
import app.payment5.PaymentsFeesRequestEntity
import app.payment5.PendingPaymentsEntity
import app.payment5.SchedulePaymentRequestEntity
import app.payment5.TransactionDetailsEntity
import transactions.TransactionItem as TransactionItemEntity
import app.payment5.TransactionPaymentTrackerEntity
import payment.entity.TransferMoneyRequestEntity as TransferMoneyRequest
import payment.entity.UpdatePaymentEntity as UpdatePayment
import app.result.DataResult
import app.result.map
import app.result.onSuccess
import app.result.successOrNull
import payments2.PaymentsRepository
import com.belrano.data.models.toEntityTransformed
import com.belrano.data.models.payments.toDomain
import com.belrano.data.models.payments.toDomainList
import com.belrano.data.models.payments.toPaymentRecord
import com.belrano.data.models.payments.toPaymentsFees
import com.belrano.data.models.payments.toPaymentsFeesRequestData
import com.belrano.data.models.payments.toPendingPaymentsModel
import com.belrano.data.models.payments.toSchedulePaymentRequest
import com.belrano.data.models.payments.toTransferMoneyRequest
import com.belrano.data.models.payments.toUpdatePaymentData
import com.belrano.data.models.payments.toForecastedDatesRequestData
import com.belrano.data.models.scheduledpayment.toScheduledPaymentItemData
import com.belrano.data.models.scheduledpayment.toScheduledPaymentItemDto
import com.belrano.data.models.transaction.toPaymentTracker
import com.belrano.data.models.transaction.toTransactionDetails
import com.belrano.data.models.transaction.toTransactionItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import paging.PagingEntity

/**
 * The remote source handles network calls, and the local source is the only cache this class reads
 * or writes.
 */
class PaymentRepository(
    private val local: LocalPaymentDataSource,
    private val remote: PaymentsRemoteDataSource
) : PaymentsRepository {

    /**
     * The flow is built once from local.events, so every caller gets the same instance, and a null
     * event stays null after mapping.
     */
    private val pendingPaymentsFlow: Flow<PendingPaymentsEntity?> =
        local.events.map { it?.toPendingPaymentsModel() }

    override suspend fun transferMoney(request: TransferMoneyRequest): DataResult<Unit> {
        return remote.transferMoney(request.toTransferMoneyRequest())
    }

    override fun getPendingPaymentsFlow(): Flow<PendingPaymentsEntity?> {
        return pendingPaymentsFlow
    }

    /**
     * Without a forced refresh, any cached list is returned as a single page, whatever page or
     * perPage is asked for.
     */
    override suspend fun getScheduledPayments(
        organizationId: String,
        page: Int,
        perPage: Int,
        isForceRefresh: Boolean
    ): DataResult<PagingEntity<ScheduledPaymentItemEntity>> {
        if (!isForceRefresh) {
            local.getScheduledPayments()?.let { cached ->
                return DataResult.Success(PagingEntity.fromResults(cached.map { it.toScheduledPaymentItemDto() }))
            }
        }
        // The page number goes out as the offset and perPage as the limit.
        val result = remote.loadStatements(
            slug = organizationId,
            offset = page,
            limit = perPage
        )
        // Only the raw results of a successful first page are stored, so a failed call leaves the
        // previous cache in place.
        result.successOrNull()?.takeIf { page == 1 }?.let { local.setScheduledPayments(it.results) }
        // The mapper is applied through toEntityTransformed, so the paging data stays with the
        // converted items.
        return result.map { it.toEntityTransformed(ScheduledPaymentItemsPageMapper) }
    }

    override suspend fun getCachedScheduledPayments(
        organizationId: String,
        page: Int,
        perPage: Int,
        isForceRefresh: Boolean
    ): DataResult<PagingEntity<ScheduledPaymentItemEntity>> {
        if (!isForceRefresh) {
            // The upcoming-payments cache is separate from the scheduled-payments cache used by
            // getScheduledPayments.
            local.getUpcomingPayments()?.let { cached ->
                return DataResult.Success(PagingEntity.fromResults(cached.map { it.toScheduledPaymentItemDto() }))
            }
        }
        // Here page is sent as from and perPage as to.
        val result = remote.loadTransactionsSince(
            slug = organizationId,
            from = page,
            to = perPage
        )
        // Unlike getScheduledPayments, any successful page replaces the upcoming cache, not only
        // page 1.
        result.successOrNull()?.let { local.setUpcomingPayments(it.results) }
        return result.map { it.toEntityTransformed(ScheduledPaymentItemsMapper) }
    }

    override suspend fun updatePayment(
        paymentSlug: String,
        data: UpdatePayment
    ): DataResult<Unit> {
        // Refreshes the cached pending payments after a successful change.
        return remote.updatePayment(
            slug = paymentSlug,
            data = data.toUpdatePaymentData()
        ).onSuccess { getPendingPayments(true) }
    }

    /**
     * The fee list is cached under the past-payments slot.
     */
    override suspend fun getScheduledPaymentsFees(isForceRefresh: Boolean): DataResult<List<FeeEntity>> {
        if (!isForceRefresh) {
            local.getPastPayments()?.let { cached ->
                return DataResult.Success(cached.map { data -> data.toDomain() })
            }
        }
        val result = remote.loadRecentTransactions()
        result.successOrNull()?.let { local.setPastPayments(it.results) }
        return result.map { response ->
            response.results.map {
                it.toDomain()
            }
        }
    }

    override suspend fun getPendingPayments(
        isForceRefresh: Boolean
    ): DataResult<PendingPaymentsEntity?> {
        // If the stored value maps to null, the call falls through to the remote.
        if (!isForceRefresh) {
            local.getPendingPayments()?.toPendingPaymentsModel()?.let { return DataResult.Success(it) }
        }
        // The whole response is stored here, not just a results list.
        val result = remote.getPaymentCategories()
        result.successOrNull()?.let { local.updatePendingPayments(it) }
        return result.map {
            it.toPendingPaymentsModel()
        }
    }

    /**
     * Passing null clears the selection, because the null is passed on to setScheduledItem.
     */
    override fun setSelectedScheduledPayment(payment: ScheduledPaymentItemEntity?) {
        local.setScheduledItem(payment?.toScheduledPaymentItemData())
    }

    /**
     * Only one item is held, so this returns null unless the selected item's slug matches exactly.
     */
    override fun findScheduledPaymentBySlug(paymentSlug: String): ScheduledPaymentItemEntity? {
        return local.getScheduledItem()
            ?.takeIf { it.slug == paymentSlug }
            ?.toScheduledPaymentItemDto()
    }

    /**
     * The refreshed pending payments are not used, so a failed refresh leaves this success result
     * unchanged.
     */
    override suspend fun schedulePayment(data: SchedulePaymentRequestEntity): DataResult<Unit> {
        return remote.schedulePayment(
            data = data.toSchedulePaymentRequest()
        ).onSuccess { getPendingPayments(true) }
    }

    override suspend fun getTransactions(
        orgSlug: String,
        page: Int,
        perPage: Int,
        transactionStatus: String,
        isForceRefresh: Boolean
    ): DataResult<PagingEntity<TransactionItemEntity>> {
        // The cache is read only for the unfiltered first page, whatever perPage is asked for.
        if (!isForceRefresh && page == 1 && transactionStatus.isEmpty()) {
            local.getRecentPayments()?.let { cached ->
                return DataResult.Success(PagingEntity.fromResults(cached.map { it.toTransactionItem() }))
            }
        }
        // The status filter is sent as amountKey, and valueKey is fixed to "all".
        val result = remote.loadTransactions(
            slug = orgSlug,
            offset = page,
            limit = perPage,
            amountKey = transactionStatus,
            valueKey = "all"
        )
        val response = result.successOrNull()
        // Only the unfiltered first page is cached.
        if (response != null && page == 1 && transactionStatus.isEmpty()) {
            local.setRecentPayments(response.results)
        }
        return result.map { it.toEntityTransformed(TransactionItemsMapper) }
    }

    override suspend fun getTransactionDetails(organizationLedgerSlug: String): DataResult<TransactionDetailsEntity?> {
        // No caching is done here, and an error from the remote is passed through unchanged.
        return remote.loadPaymentHistory(organizationLedgerSlug).map { it.toTransactionDetails() }
    }

    override suspend fun cancelPayment(slug: String): DataResult<Unit> {
        // map { } throws away the response body so the result becomes DataResult<Unit>, and
        // pending payments are refreshed only on success.
        return remote.removePayee(slug).map { }.onSuccess { getPendingPayments(true) }
    }

    override suspend fun deletePayment(slug: String): DataResult<Unit> {
        return remote.deleteScheduledPayment(slug).map { }.onSuccess { getPendingPayments(true) }
    }

    override suspend fun getTransactionPaymentTracker(slug: String): DataResult<TransactionPaymentTrackerEntity> {
        // This endpoint and the one in getPaymentTracker both map to the same tracker entity, but
        // they are looked up by different slugs.
        return remote.loadPaymentSummary(slug).map { it.toPaymentTracker() }
    }

    override suspend fun getPaymentTracker(paymentSlug: String): DataResult<TransactionPaymentTrackerEntity> {
        return remote.fetchPaymentStatus(paymentSlug).map { it.toPaymentTracker() }
    }

    override suspend fun getPaymentRecord(slug: String): DataResult<PaymentRecordEntity> {
        return remote.getPaymentRules(slug).map { it.toPaymentRecord() }
    }

    override suspend fun getScheduledPaymentFees(request: PaymentsFeesRequestEntity): DataResult<PaymentsFeesEntity> {
        // The request and the response are each converted by their own extension mappers.
        return remote.getPaymentsFees(request.toPaymentsFeesRequestData()).map { it.toPaymentsFees() }
    }

    override suspend fun getCalculatedPaymentDates(paymentSlug: String): DataResult<CalculatedPaymentDatesEntity> {
        return remote.loadPayee(paymentSlug).map { it.toDomain() }
    }

    override suspend fun getPaymentDateOptions(forecastedDatesRequest: ForecastedDatesRequestEntity): DataResult<EmptyStringValidator> {
        return this.remote.getForecastedDates(forecastedDatesRequest.toForecastedDatesRequestData()).map { it.toDomainList() }
    }

    override suspend fun findForeignTransaction(): FeeEntity? {
        // This call has no argument, so isForceRefresh takes the default declared in
        // PaymentsRepository. A failed load or a missing match gives null.
        return getScheduledPaymentsFees().successOrNull()?.firstOrNull { it.type == PAYMENT_FOREIGN_TRANSACTION }
    }

    override fun clearCache() {
        // Only the local store is cleared, while pendingPaymentsFlow keeps following local.events.
        local.clearAll()
    }

    companion object {
        /**
         * This value is compared with FeeEntity.type to find the foreign-transaction fee.
         */
        private const val PAYMENT_FOREIGN_TRANSACTION = "PAYMENT_FOREIGN_TRANSACTION"
    }
}
