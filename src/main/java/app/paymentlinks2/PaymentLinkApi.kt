/*
 * Declares the Retrofit endpoints for listing, creating, changing the status of and deleting
 * payment links, and for reading the merchant account state. Every path carries the company and
 * user slug segments. The two methods that act on a single link also take that link's identifier
 * as the current_payment_link path segment.
 */
package app.paymentlinks2

import com.belrano.data.models.PagingResponse
import com.belrano.data.models.paymentlinks.CreatePaymentLinkRequest
import com.belrano.data.models.paymentlinks.CreatePaymentLinkResponse
import com.belrano.data.models.paymentlinks.MerchantAccountData
import com.belrano.data.models.paymentlinks.PaymentLinkData
import com.belrano.data.models.paymentlinks.UpdatePaymentLinkStatusRequest
import com.belrano.data.models.paymentlinks.UpdateStatusPaymentLinkResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentLinkApi {

    /**
     * The page argument is sent as the offset query value and pageSize as limit. Ordering and sort
     * both default to -created, so a caller passing only the two numbers gets that ordering in
     * both parameters.
     */
    @GET("v1/ma-company/{dda_company_slug}/ma-user/{user_slug}/merchant-accounts/payment_link/")
    suspend fun getPaymentLinks(
        @Query("limit") pageSize: Int,
        @Query("offset") page: Int,
        @Query("ordering") ordering: String = "-created",
        @Query("sort") sort: String = "-created",
    ): PagingResponse<PaymentLinkData>

    @GET("v1/ma-company/{dda_company_slug}/ma-user/{user_slug}/merchant-accounts/state/state/")
    suspend fun getMerchantAccount(): MerchantAccountData

    @POST("v1/ma-company/{dda_company_slug}/ma-user/{user_slug}/merchant-accounts/payment_link/add/")
    suspend fun createPaymentLink(
        @Body request: CreatePaymentLinkRequest,
    ): CreatePaymentLinkResponse

    /**
     * The link identifier fills the current_payment_link segment and the new status travels in the
     * JSON body. The response type wraps the resulting status.
     */
    @POST("v1/ma-company/{dda_company_slug}/ma-user/{user_slug}/merchant-accounts/payment_link/{current_payment_link}/set_status/")
    suspend fun updatePaymentLinkStatus(
        @Path("current_payment_link")
        currentPaymentLink: String,
        @Body status: UpdatePaymentLinkStatusRequest,
    ): UpdateStatusPaymentLinkResponse

    /**
     * Declared with no return type, so the caller receives Unit and learns the outcome only from
     * whether the call completes or throws.
     */
    @POST("v1/ma-company/{dda_company_slug}/ma-user/{user_slug}/merchant-accounts/payment_link/{current_payment_link}/delete/")
    suspend fun deletePaymentLink(
        @Path(
            "current_payment_link"
        ) currentPaymentLink: String,
    )
}
