/*
 * Declares the Retrofit suspend endpoints for user data, company products and owners, login users,
 * invitations, terms acceptance, login and password reset. Paths mix user-level v3/user routes
 * with company-scoped ones, and paging differs by endpoint: tasks use page and pageSize, while
 * owners and login users use limit and offset.
 */
package app.user2

import auth.model.LoginRequest
import auth.model.ResetPasswordRequest
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.user.AccountAccessUserData
import com.belrano.data.models.user.BusinessOwnerData
import com.belrano.data.models.user.CompanyProductData
import com.belrano.data.models.user.InviteUserFormData
import com.belrano.data.models.user.InviteUserResultStatusData
import com.belrano.data.models.user.LegalData
import com.belrano.data.models.user.TaskModel
import com.belrano.data.models.user.UserData
import com.belrano.data.models.user.UserSettingsData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

internal interface UserApi {

    @GET("v3/company/{dda_company_slug}/user/{user_slug}")
    suspend fun getCompanyUser(): UserData

    @POST("v3/company/{dda_company_slug}/user/{user_slug}/login_users/invite_login_user/")
    suspend fun inviteLoginUser(@Body form: InviteUserFormData): InviteUserResultStatusData

    @GET("v3/user/{user_slug}")
    suspend fun getUser(): UserData

    @GET("v3/user/{user_slug}/legal_entity")
    suspend fun getLegalEntity(): LegalData

    @GET("v3/company/{dda_company_slug}/user/{user_slug}/login_user_settings/")
    suspend fun getUserSettings(): UserSettingsData

    /**
     * pageSize has no default, so each caller must choose it, and page starts at 1.
     */
    @GET("v3/user/{user_slug}/tasks")
    suspend fun getUserTasks(
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int = 1
    ): PagingResponse<TaskModel>

    @GET("v3/company/{dda_company_slug}/user/{user_slug}/products/")
    suspend fun getCompanyProducts(): PagingResponse<CompanyProductData>

    /**
     * The defaults fetch the first 100 owners, so the next batch needs offset=100.
     */
    @GET("v3/company/{dda_company_slug}/user/{user_slug}/owners/")
    suspend fun getBusinessOwners(
        @Query("limit") limit: Int = 100,
        @Query("offset") offset: Int = 0
    ): PagingResponse<BusinessOwnerData>

    /**
     * Returns Unit, so any response body is ignored and a non-2xx status surfaces as an exception
     * from the call.
     */
    @POST("v3/company/{dda_company_slug}/user/{user_slug}/terms/accept_intl_payments_terms/")
    suspend fun acceptIntlPaymentsTerms()

    /**
     * A null traceId leaves the bv-trace-id header off the request, because Retrofit skips null
     * header values.
     */
    @POST("v3/auth/login")
    suspend fun login(
        @Header("bv-trace-id") traceId: String?,
        @Body loginRequest: LoginRequest
    ): UserData

    /**
     * Results are sorted by first_name unless another ordering is passed, and limit and offset
     * page the list as in getBusinessOwners.
     */
    @GET("v3/company/{dda_company_slug}/user/{user_slug}/login_users/")
    suspend fun getAccountAccessUsers(
        @Query("limit") limit: Int = 100,
        @Query("offset") offset: Int = 0,
        @Query("ordering") ordering: String = "first_name"
    ): PagingResponse<AccountAccessUserData>

    @POST("v3/auth/reset_password")
    suspend fun resetPassword(@Body resetPasswordRequest: ResetPasswordRequest)
}
