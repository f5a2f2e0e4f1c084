/*
 * Implements the payments remote data source by forwarding each request to one PaymentApi
 * endpoint, wrapping every call in safeCall on the dispatcher provider's IO dispatcher. The only
 * added logic is in loadTransactions, which reads the TransactionDetails feature flag and folds it
 * into each returned item's shouldDisplayDetails. No state is kept between calls beyond the
 * injected api, flag cache and dispatcher.
 */
package payments

import app.flagcache.FeatureFlagCache
import com.belrano.data.models.payments.ForecastedDatesRequestData
import com.belrano.data.models.payments.PaymentsFeesRequestData
import com.belrano.data.models.payments.SchedulePaymentRequestData
import com.belrano.data.models.payments.TransferMoneyRequestData
import com.belrano.data.models.payments.UpdatePaymentData
import data.payments.PaymentsRemoteDataSource
import app.dispatch.DispatcherProvider
import app.flags3.FeatureFlag
import app.result.safeCall

class PaymentsRepositoryImpl(
    private val api: PaymentApi,
    private val featureFlagCache: FeatureFlagCache,
    private val dispatcher: DispatcherProvider,
) : PaymentsRemoteDataSource {
    /**
     * Every method follows this pattern: safeCall receives dispatcher.io() and a block that makes
     * a single api call and returns its result unchanged.
     */
    override suspend fun loadPaymentSummary(slug: String) = safeCall(dispatcher.io()) { api.getPaymentTrackerByTransaction(slug) }

    override suspend fun loadPaymentHistory(slug: String) = safeCall(dispatcher.io()) { api.getTransactionDetails(slug) }

    override suspend fun getPaymentCategories() = safeCall(dispatcher.io()) { api.getPendingPayments() }

    override suspend fun getPaymentsFees(postDateItem: PaymentsFeesRequestData) = safeCall(dispatcher.io()) { api.calculateFees(postDateItem) }

    override suspend fun schedulePayment(data: SchedulePaymentRequestData) = safeCall(dispatcher.io()) { api.schedulePayment(data) }

    override suspend fun updatePayment(
        slug: String,
        data: UpdatePaymentData,
    ) = safeCall(dispatcher.io()) { api.updateScheduledPayment(slug, data) }

    override suspend fun transferMoney(transferObject: TransferMoneyRequestData) = safeCall(dispatcher.io()) { api.transferMoney(transferObject) }

    override suspend fun loadTransactionsSince(slug: String, from: Int, to: Int) = safeCall(dispatcher.io()) { api.getPaymentsRecords(slug, to, from, "start_date") }

    override suspend fun loadTransactions(slug: String, offset: Int, limit: Int, amountKey: String, valueKey: String) =
        safeCall(dispatcher.io()) {
            // The flag is read once per call, before mapping, so every item in one response sees
            // the same flag value.
            val enabled = featureFlagCache.isEnabled(FeatureFlag.TransactionDetails)
            // The api takes limit before offset, and takes amountKey and valueKey in separate
            // positions, so argument order here differs from this method's parameters.
            api.getRecentTransactions(slug, limit, amountKey, offset, valueKey)
                .map {
                    // Details stay visible only when the server allows them and the feature flag is on
                    val rollout: Boolean? = it.shouldDisplayDetails?.let { displayVal -> enabled && displayVal }
                    // A null from the server stays null. Server true with the flag off gives
                    // false, and server true with the flag on gives true.
                    it.copy(shouldDisplayDetails = rollout)
                }
        }

    override suspend fun getForecastedDates(forecastedDatesRequestData: ForecastedDatesRequestData) =
        safeCall(dispatcher.io()) { api.getForecastedDates(forecastedDatesRequestData) }

    /**
     * This method ignores any caller input and always requests api.getFees with the fixed argument
     * 50.
     */
    override suspend fun loadRecentTransactions() = safeCall(dispatcher.io()) { api.getFees(50) }

    override suspend fun loadStatements(slug: String, offset: Int, limit: Int) =
        safeCall(dispatcher.io()) { api.getSchedulePayments(slug, limit, offset) }

    override suspend fun fetchPaymentStatus(slug: String) = safeCall(dispatcher.io()) { api.getPaymentTrackerBySlug(slug) }

    override suspend fun getPaymentRules(slug: String) = safeCall(dispatcher.io()) { api.getPaymentRecord(slug) }

    override suspend fun loadPayee(slug: String) = safeCall(dispatcher.io()) { api.getCalculatedPaymentDates(slug) }

    override suspend fun deleteScheduledPayment(slug: String) = safeCall(dispatcher.io()) { api.deleteScheduledPayment(slug) }

    override suspend fun removePayee(slug: String) = safeCall(dispatcher.io()) { api.deleteNextPayment(slug) }
}
