/*
 * Declares the Retrofit service for credit-card features: listing cards, accounts and
 * transactions, changing a card's state, payments, rewards, card images and account setup. Each
 * method is a suspend call whose annotation gives the HTTP verb and a path relative to the
 * client's base URL, with Query, Path and Body parameters filled in from the arguments. Methods
 * with no return type report success only by returning, because a Retrofit suspend call throws
 * when the response is not successful. Most paths sit under the company and user segments, while
 * getCardImage, getExternalCreditCard and acceptNewOffer use other roots.
 */
package creditcard.api

import com.belrano.data.models.AcceptNewOfferRequestBody
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.creaditcard.request.CreateCreditCardRequestBody
import com.belrano.data.models.creaditcard.request.CreditSelriRenRequest
import com.belrano.data.models.creaditcard.request.CreditCardMakePaymentRequestBody
import com.belrano.data.models.creaditcard.request.CreditCardUpdatePaymentSettingRequestBody
import com.belrano.data.models.creaditcard.request.GetCardImageRequestBody
import com.belrano.data.models.creaditcard.request.IssueCreditCardRequestBody
import com.belrano.data.models.creaditcard.request.RewardRequestBody
import com.belrano.data.models.creaditcard.response.CardImageData
import com.belrano.data.models.creaditcard.response.CreditCardAccountData
import com.belrano.data.models.creaditcard.response.CreditCardData
import com.belrano.data.models.creaditcard.response.CreditCardTransactionData
import com.belrano.data.models.creaditcard.response.ExternalCreditCardResponse
import com.belrano.data.models.creaditcard.response.IssueCreditCardData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CreditCardApi {
    /**
     * Returns one page of cards; calling it with no argument asks for page 0.
     */
    @GET("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/cards/")
    suspend fun getCreditCards(@Query("page") page: Int = 0): PagingResponse<CreditCardData>

    /**
     * Returns one page of transactions for one card, with the caller choosing page and pageSize.
     * The empty-string defaults for search, company_slug and sort are still sent as empty query
     * values, because Retrofit leaves out only null values. The cache argument fills the type
     * query and defaults to all.
     */
    @GET("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/transactions/")
    suspend fun getCreditCardTransactions(
        @Query("pageSize") pageSize: Int,
        @Query("page") page: Int,
        @Query("program_id") programId: Int = 1,
        @Query("search") query: String = "",
        @Query("type") cache: String = "all",
        @Query("company_slug") companySlug: String = "",
        @Query("sort") sort: String = "",
        @Query("card") card: String,
    ): PagingResponse<CreditCardTransactionData>

    /**
     * Accounts come back as a plain list, with no paging wrapper.
     */
    @GET("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/accounts/")
    suspend fun getCreditCardAccounts(): List<CreditCardAccountData>

    /**
     * The card to activate is named in the request body, not in the path.
     */
    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/cards/activate_card/")
    suspend fun activateCard(
        @Body creditSelriRenRequest: CreditSelriRenRequest
    )

    /**
     * Returns nothing; CardImageData is returned only by getCardImage.
     */
    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/cards/{card_slug}/request_card_image/")
    suspend fun requestCardImage(@Path("card_slug") cardSlug: String)

    /**
     * This path has no company or user segment, so which image comes back depends only on the
     * request body.
     */
    @POST("v1/cc-user/get_card_image/")
    suspend fun getCardImage(@Body getCardImageRequestBody: GetCardImageRequestBody): CardImageData

    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/payment_orders/")
    suspend fun makePayment(@Body body: CreditCardMakePaymentRequestBody)


    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/additional-users/issue_cards/")
    suspend fun issueCards(@Body body: IssueCreditCardRequestBody): IssueCreditCardData

    /**
     * Uses the v3 dda-company root instead of the v1 cc-company one.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/credit_card/")
    suspend fun getExternalCreditCard(): ExternalCreditCardResponse

    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/rewards/redeem_cashback")
    suspend fun redeemCashback(@Body rewardRequestBody: RewardRequestBody)

    /**
     * The account comes from the path, and the new setting comes from the body.
     */
    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/accounts/{account_slug}/update_payment_setting/")
    suspend fun updatePaymentSetting(
        @Path("account_slug") accountSlug: String,
        @Body
        body: CreditCardUpdatePaymentSettingRequestBody,
    )

    /**
     * Sits under the v3 terms path rather than the credit-card path.
     */
    @POST("v3/company/{dda_company_slug}/user/{user_slug}/terms/accept_new_offer")
    suspend fun acceptNewOffer(@Body request: AcceptNewOfferRequestBody)

    /**
     * Only the account slug is sent; the request has no body.
     */
    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/accounts/{account_slug}/complete_virtual_card_step/")
    suspend fun completeVirtualCardStep(
        @Path("account_slug") accountSlug: String,
    )

    /**
     * All account details travel in the body, and the path names no account.
     */
    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/accounts/create_account/")
    suspend fun createAccount(
        @Body createCreditCardRequestBody: CreateCreditCardRequestBody,
    )

    /**
     * Lock and unlock take only the card slug and send no body.
     */
    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/cards/{card_slug}/unlock/")
    suspend fun unlockCard(
        @Path("card_slug") cardSlug: String,
    )

    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/cards/{card_slug}/lock/")
    suspend fun lockCard(
        @Path("card_slug") cardSlug: String,
    )

    /**
     * The three report calls differ only in the final path segment, and each names the card by its
     * slug.
     */
    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/cards/{card_slug}/report_lost/")
    suspend fun reportLost(
        @Path("card_slug") cardSlug: String,
    )

    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/cards/{card_slug}/report_stolen/")
    suspend fun reportStolen(
        @Path("card_slug") cardSlug: String,
    )

    @POST("v1/cc-company/{dda_company_slug}/cc-user/{user_slug}/credit-card/cards/{card_slug}/report_damaged/")
    suspend fun reportDamaged(
        @Path("card_slug") cardSlug: String,
    )

}
