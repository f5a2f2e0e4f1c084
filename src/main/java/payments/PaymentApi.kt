/*
 * Declares the Retrofit contract for the payment, fee, schedule and transaction endpoints.
 * Retrofit builds the implementation, and each suspend method makes one HTTP call whose reply is
 * converted into the named data model. Every path sits under the same braced company and user
 * segments, and only the per-call slug is bound with @Path. Methods that return a model or nothing
 * throw on a non-2xx reply, while the two delete calls return Response<Unit> so that the caller
 * reads the status itself.
 */
package payments

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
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

/**
 * Default argument values below are filled in by the Kotlin caller, so an omitted parameter is
 * sent with that default. An empty search string is still sent as an empty search parameter.
 */
interface PaymentApi {
    /**
     * Finds the tracker by transaction request slug passed as a query parameter.
     * getPaymentTrackerBySlug returns the same model from a path segment instead.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payment_tracker")
    suspend fun getPaymentTrackerByTransaction(@Query("transaction_request_slug") transactionSlug: String): TransactionPaymentTrackerData

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/transactions/details/{slug}/get_transaction_details/")
    suspend fun getTransactionDetails(@Path("slug") slug: String): TransactionDetailsData

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/scheduled_payment/get_payments_and_pending_details/")
    suspend fun getPendingPayments(): PendingPaymentsData

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/fees/calculate_fees/")
    suspend fun calculateFees(@Body paymentsFeesRequest: PaymentsFeesRequestData): PaymentsFeesData

    /**
     * Has no return type, so any reply body is discarded, and success shows only as the call
     * returning without an exception.
     */
    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/scheduled_payment/")
    suspend fun schedulePayment(@Body schedulePaymentRequest: SchedulePaymentRequestData)

    /**
     * Sends the UpdatePaymentData body as a PATCH to the scheduled payment named by paymentSlug.
     */
    @PATCH("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/scheduled_payment/{slug}/")
    suspend fun updateScheduledPayment(@Path("slug") paymentSlug: String, @Body updatePaymentRequest: UpdatePaymentData)

    /**
     * Names its size parameter page_size, while the record and schedule lists use pageSize, so
     * renaming one to match the other changes the query the server receives. type has no default,
     * so every caller must supply it.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/transactions/")
    suspend fun getRecentTransactions(
        @Query("account") accountSlug: String,
        @Query("page_size") pageSize: Int,
        @Query("search") search: String = "",
        @Query("page") page: Int = 1,
        @Query("type") type: String,
        @Query("sort") sort: String = "-post_ts"
    ): PagingResponse<TransactionItemData>

    /**
     * Unlike getSchedulePayments, ordering has no default here, so each caller picks the sort
     * field. cache defaults to 0.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payment_record")
    suspend fun getPaymentsRecords(
        @Query("search") query: String = "",
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int = 1,
        @Query("ordering") ordering: String,
        @Query("cache") cache: Int = 0
    ): PagingResponse<ScheduledPaymentItemData>

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/scheduled_payment")
    suspend fun getSchedulePayments(
        @Query("search") query: String = "",
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int = 1,
        @Query("ordering") ordering: String = "next_payment_date",
        @Query("cache") cache: Int = 0
    ): PagingResponse<ScheduledPaymentItemData>

    /**
     * Uses POST even though it only returns dates, because its input is carried in the request
     * body.
     */
    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payment_schedule/forecast/")
    suspend fun getForecastedDates(
        @Body forecastedDatesRequest: ForecastedDatesRequestData
    ): ForecastedDatesData

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payment_record/{slug}")
    suspend fun getPaymentRecord(@Path("slug") slug: String): PaymentRecordData

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/bank_transfer/")
    suspend fun transferMoney(@Body request: TransferMoneyRequestData)

    /**
     * Uses page_size, as the transactions list does, with page starting at 1.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/fees/")
    suspend fun getFees(@Query("page_size") pageSize: Int, @Query("page") page: Int = 1): PagingResponse<FeeData>

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payment_tracker/{slug}/")
    suspend fun getPaymentTrackerBySlug(@Path("slug") slug: String): TransactionPaymentTrackerData

    /**
     * Takes the quote slug as the wise_quote_slug query parameter.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payment_schedule/calculated_payment_dates/")
    suspend fun getCalculatedPaymentDates(@Query("wise_quote_slug") quoteSlug: String): CalculatedPaymentDatesData

    /**
     * Deletion is a POST to an action path rather than an HTTP DELETE. Response<Unit> stops
     * non-2xx replies from throwing, so callers must check isSuccessful.
     */
    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/scheduled_payment/{slug}/delete_scheduled_payment/")
    suspend fun deleteScheduledPayment(@Path("slug") slug: String): Response<Unit>

    /**
     * Has the same shape as deleteScheduledPayment but targets the delete_next_payment action on
     * the same payment slug.
     */
    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/scheduled_payment/{slug}/delete_next_payment/")
    suspend fun deleteNextPayment(@Path("slug") slug: String): Response<Unit>
}
