/*
 * Declares Retrofit endpoints for a user's bank accounts and the Plaid link flow. Every method is
 * a suspend function, so it must be called from a coroutine. List calls return PagingResponse
 * pages, and calls on one account name it by its slug path segment. The Plaid calls create a link
 * token, sync Plaid data and poll its status.
 */
package app.bank.api

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.belrano.data.models.PagingResponse
import com.belrano.data.models.bankaccount.BankAccountData
import com.belrano.data.models.bankaccount.BankAccountDetailsInfoData
import com.belrano.data.models.plaid.PlaidLinkTokenResponse
import com.belrano.data.models.plaid.PlaidStatusData
import com.belrano.data.models.plaid.PlaidSyncRequestData
import com.belrano.data.models.plaid.StatusFlowTypeData

import retrofit2.Response

interface BankAccountApi {
    /**
     * Pages start at 1 by default here, while the transfer-source list below defaults to 0.
     */
    @GET("v3/company/{dda_company_slug}/user/{user_slug}/bank_accounts")
    suspend fun getExternalBankAccounts(
        @Query("multiple_accounts") multipleAccount: Boolean = true,
        @Query("page") page: Int = 1
    ): PagingResponse<BankAccountData>

    @GET("v3/user/{user_slug}/bank_accounts/{slug}")
    suspend fun getBankAccount(
        @Path("slug") slug: String
    ): BankAccountData

    @POST("v3/user/{user_slug}/bank_accounts/{slug}/update_account")
    suspend fun updateBankAccount(
        @Path("slug") slug: String,
        @Body detailsInfo: BankAccountDetailsInfoData
    ): BankAccountData

    /**
     * Typed as Response<Unit>, so a non-2xx status comes back for the caller to check rather than
     * being thrown as an HTTP exception; verify does the same.
     */
    @DELETE("v3/user/{user_slug}/bank_accounts/{slug}")
    suspend fun deleteBankAccount(
        @Path("slug") slug: String
    ): Response<Unit>

    @POST("v3/user/{user_slug}/bank_accounts/{slug}/verify")
    suspend fun verifyBankAccount(
        @Path("slug") slug: String
    ): Response<Unit>

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/bank_transfer_from/")
    suspend fun getTransferMoneyFromBankAccounts(
        @Query("multiple_accounts") multipleAccount: Boolean = true,
        @Query("page") page: Int = 0
    ): PagingResponse<BankAccountData>

    @GET("v3/user/{user_slug}/plaid/link")
    suspend fun createPlaidToken(
        @Query("mobile") mobile: String = "1",
        @Query("android_package_name") packageName: String
    ): PlaidLinkTokenResponse

    @POST("v3/user/{user_slug}/plaid/sync_plaid")
    suspend fun syncPlaid(
        @Body plaidSyncRequest: PlaidSyncRequestData,
    )

    /**
     * A null accountId or providerAccountId leaves that query parameter out of the URL.
     */
    @GET("v3/user/{user_slug}/plaid/status")
    suspend fun getPlaidStatus(
        @Query("flow") flow: StatusFlowTypeData,
        @Query("account") accountId: String?,
        @Query("item") providerAccountId: String?
    ): PlaidStatusData
}
