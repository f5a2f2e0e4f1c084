/*
 * Declares the Retrofit endpoints for payees and RPPS billers under one company and user path,
 * called by PayeeRepositoryImpl. Each suspend method makes one HTTP call and returns the parsed
 * body. Slugs pick out single payees in the path, and list endpoints page through results with the
 * page and pageSize queries.
 */
package app.payee3

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.belrano.data.models.PagingResponse
import com.belrano.data.models.payee.PayeeData
import com.belrano.data.models.payee.PayeeServicesData
import com.belrano.data.models.payee.RppsBillerData
import com.belrano.data.models.payee.VerifyBillerDetailsResultData
import com.belrano.data.models.payee.VerifyBillerRequestData

interface PayeeApi {

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payee/{slug}")
    suspend fun getPayee(@Path("slug") slug: String): PayeeData

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payee/get_services")
    suspend fun getServices(): PayeeServicesData

    /**
     * The response is a paged list, even though the repository reads only its first result.
     */
    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/rpps-biller/verify_biller_zip_and_account_number/")
    suspend fun verifyBiller(@Body billerData: VerifyBillerRequestData): PagingResponse<VerifyBillerDetailsResultData>

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payee/")
    suspend fun createPayee(@Body payee: PayeeData): PayeeData

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payee/{payee_slug}/update_payee/")
    suspend fun updatePayee(
        @Path("payee_slug") payeeSlug: String,
        @Body payee: PayeeData
    ): PayeeData

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/rpps-biller?status=active")
    suspend fun getRppsBillers(
        @Query("search") query: String,
        @Query("name") name: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): PagingResponse<RppsBillerData>

    /**
     * Retrofit leaves out a null search, which lists without a text filter; omitted arguments
     * default to page 1, active and draft payees, sorted by status.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payee/")
    suspend fun getPayees(
        @Query("search") search: String?,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int,
        @Query("status") payeeStatusData: String = "active,draft",
        @Query("sort") sort: String = "status"
    ): PagingResponse<PayeeData>

    /**
     * This and reactivatePayee return no body, only whether the call succeeded.
     */
    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payee/{payee_slug}/delete_payee/")
    suspend fun deletePayee(@Path("payee_slug") payeeSlug: String)

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/payee/{payee_slug}/activate_deleted/")
    suspend fun reactivatePayee(@Path("payee_slug") payeeSlug: String)
}
