/*
 * Suspending network calls for payments: trackers and history looked up by slug, fees and
 * forecasted dates computed from request objects, scheduling, updating and transferring money, and
 * paged transaction and statement lists. Each returns a DataResult; the two deletions carry a
 * retrofit Response inside it, so the HTTP code and headers travel with the result.
 */
package data.payments

import app.result.DataResult
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.payments.CalculatedPaymentDatesData
import com.belrano.data.models.payments.FeeData
import com.belrano.data.models.payments.ForecastedDatesData
import com.belrano.data.models.payments.ForecastedDatesRequestData
import com.belrano.data.models.payments.PaymentRecordData
import com.belrano.data.models.payments.PaymentsFeesData
import com.belrano.data.models.payments.PaymentsFeesRequestData
import com.belrano.data.models.payments.PendingPaymentsData
import com.belrano.data.models.payments.SchedulePaymentRequestData
import com.belrano.data.models.payments.TransferMoneyRequestData
import com.belrano.data.models.payments.UpdatePaymentData
import com.belrano.data.models.scheduledpayment.ScheduledPaymentItemData
import com.belrano.data.models.transaction.TransactionDetailsData
import com.belrano.data.models.transaction.TransactionItemData
import com.belrano.data.models.transaction.TransactionPaymentTrackerData
import retrofit2.Response

interface PaymentsRemoteDataSource {
    /**
     * Returns the same TransactionPaymentTrackerData type as fetchPaymentStatus, both keyed by a
     * slug.
     */
    suspend fun loadPaymentSummary(slug: String): DataResult<TransactionPaymentTrackerData>

    suspend fun loadPaymentHistory(slug: String): DataResult<TransactionDetailsData>

    suspend fun getPaymentCategories(): DataResult<PendingPaymentsData>

    suspend fun getPaymentsFees(postDateItem: PaymentsFeesRequestData): DataResult<PaymentsFeesData>

    suspend fun schedulePayment(data: SchedulePaymentRequestData): DataResult<Unit>

    suspend fun updatePayment(slug: String, data: UpdatePaymentData): DataResult<Unit>

    suspend fun transferMoney(transferObject: TransferMoneyRequestData): DataResult<Unit>

    /**
     * Pages scheduled-payment items for slug between from and to, wrapped in a PagingResponse.
     */
    suspend fun loadTransactionsSince(slug: String, from: Int, to: Int): DataResult<PagingResponse<ScheduledPaymentItemData>>

    /**
     * offset and limit page the transaction items; amountKey and valueKey are two further strings
     * the caller supplies with each request.
     */
    suspend fun loadTransactions(
        slug: String,
        offset: Int,
        limit: Int,
        amountKey: String,
        valueKey: String
    ): DataResult<PagingResponse<TransactionItemData>>

    suspend fun getForecastedDates(forecastedDatesRequestData: ForecastedDatesRequestData): DataResult<ForecastedDatesData>

    suspend fun loadRecentTransactions(): DataResult<PagingResponse<FeeData>>

    /**
     * Statements come back as scheduled-payment items, paged by offset and limit like
     * loadTransactions.
     */
    suspend fun loadStatements(slug: String, offset: Int, limit: Int): DataResult<PagingResponse<ScheduledPaymentItemData>>

    suspend fun fetchPaymentStatus(slug: String): DataResult<TransactionPaymentTrackerData>

    suspend fun getPaymentRules(slug: String): DataResult<PaymentRecordData>

    suspend fun loadPayee(slug: String): DataResult<CalculatedPaymentDatesData>

    /**
     * The inner Response keeps the HTTP status and headers, separate from whether the DataResult
     * itself reports success.
     */
    suspend fun deleteScheduledPayment(slug: String): DataResult<Response<Unit>>

    suspend fun removePayee(slug: String): DataResult<Response<Unit>>
}
