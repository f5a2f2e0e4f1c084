/*
 * Declares Retrofit endpoints for debit cards: issuing, activating and listing cards, eligibility
 * metadata, spend limits, lost or stolen reports, freezing, virtual card image URLs and PIN
 * changes. Every method is a suspend call, so it must run in a coroutine, and a non-2xx response
 * is thrown as an exception rather than returned. Methods with no return type discard the response
 * body.
 */
package Lc

import com.belrano.data.models.debitcard.DebitCardData
import com.belrano.data.models.debitcard.DebitCardEligibilityData
import com.belrano.data.models.debitcard.DebitCardSpendLimitData
import com.belrano.data.models.debitcard.request.ActivateDebitCardRequestBody
import com.belrano.data.models.debitcard.request.DebitCardPinRequest
import com.belrano.data.models.debitcard.request.IssueDebitCardRequestBody
import com.belrano.data.models.debitcard.response.DebitCardImageResponse
import com.belrano.data.models.debitcard.response.DebitPinTokenResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface DebitCardApi {

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/debit_card/{card_slug}/request_virtual_card_image_url/")
    suspend fun requestVirtualCardImageUrl(@Path("card_slug") cardSlug: String): DebitCardImageResponse

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/debit_card/issue_card/")
    suspend fun issueCard(@Body issueDebitCardRequestBody: IssueDebitCardRequestBody)

    /**
     * Unlike the card routes, the two PIN routes have no slug segments and send the same
     * DebitCardPinRequest type, but only the token route returns a body.
     */
    @POST("v3/dda-user/pin_change_commit/")
    suspend fun commitPinChange(@Body debitPinRequest: DebitCardPinRequest)

    @POST("v3/dda-user/create_pin_change_token/")
    suspend fun createPinChangeToken(@Body debitPinRequest: DebitCardPinRequest): DebitPinTokenResponse

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/debit_card/debit_card_list/")
    suspend fun getDebitCardList(): List<DebitCardData>

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/debit_card/{card_slug}/activate_card/")
    suspend fun activateCard(
        @Path("card_slug") cardSlug: String,
        @Body activateDebitRequestBody: ActivateDebitCardRequestBody
    )

    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/debit_card/get_meta_data/")
    suspend fun getMetaData(): DebitCardEligibilityData

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/debit_card/{card_slug}/report_lost/")
    suspend fun reportLost(@Path("card_slug") cardSlug: String)

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/debit_card/{card_slug}/report_stolen/")
    suspend fun reportStolen(@Path("card_slug") cardSlug: String)

    /**
     * This route is keyed by a card account slug under auth_control rather than by a card slug, so
     * callers must pass the account's slug, not a card's.
     */
    @GET("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/auth_control/{card_account_slug}/company_max_spend_limits/")
    suspend fun getSpendLimits(@Path("card_account_slug") cardAccountSlug: String): DebitCardSpendLimitData

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/debit_card/{card_slug}/unfreeze_card/")
    suspend fun unfreezeCard(@Path("card_slug") cardSlug: String)

    @POST("v3/dda-company/{dda_company_slug}/dda-user/{user_slug}/debit_card/{card_slug}/freeze_card/")
    suspend fun freezeCard(@Path("card_slug") cardSlug: String)
}
