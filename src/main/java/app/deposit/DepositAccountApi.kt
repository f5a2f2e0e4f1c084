/*
 * Declares the Retrofit suspend endpoints that fetch a deposit account's parameters and the paged
 * list of deposit accounts, both returning parsed response models.
 */
package app.deposit

import com.belrano.data.models.PagingResponse
import com.belrano.data.models.depositaccount.DepositAccountData
import com.belrano.data.models.depositaccount.DepositAccountParametersData
import retrofit2.http.GET
import retrofit2.http.Query

internal interface DepositAccountApi {

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/parameters/")
    suspend fun getDepositAccountParameters(@Query("account") depositAccountSlug: String): DepositAccountParametersData

    /**
     * Defaults request page 1 with multiple_accounts set to true, and Retrofit leaves out the page
     * query when it is null.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/deposit_account/")
    suspend fun getDepositAccounts(
        @Query("page") page: Int? = 1,
        @Query("multiple_accounts") multipleAccounts: Boolean = true
    ): PagingResponse<DepositAccountData>
}
