/*
 * Declares the Retrofit endpoints for plans, offers, pre-approval and promotions, each a suspend
 * call whose relative path sits under company and user segments. Reads return decoded data models,
 * and two of them come wrapped in a paging response. The income submission and the promotion
 * dismissal return Unit, so they give back no response data. The calls are only declared here; the
 * repository runs them and turns their outcomes into results.
 */
package data.promotion

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.offer.OfferData
import com.belrano.data.models.promotion.AgreementLinksData
import com.belrano.data.models.promotion.PlansData
import com.belrano.data.models.promotion.PreApprovalPromotionStatusData
import com.belrano.data.models.promotion.PromotionData
import com.belrano.data.models.promotion.request.SubmitAnnualIncomeRequest

interface PromotionApi {
    /**
     * Returns the list of active plan subscription.
     *
     * @return Returns the plans with status.
     */
    @GET("v3/company/{dda_company_slug}/user/{user_slug}/plans/get_active_company_plan_subscription_by_company/")
    suspend fun getActivePlanSubscription(): PlansData

    /**
     * Get Agreement Links Url's
     */
    @POST("v3/company/{dda_company_slug}/user/{user_slug}/offers/{slug_offer}/create_cc_agreement_links_for_mobile/")
    suspend fun createAgreementLinks(
        @Path("slug_offer") slugOffer: String
    ): AgreementLinksData

    /**
     * Reads the user's pre-approval state, and nothing is sent beyond the path.
     */
    @GET("v3/company/{dda_company_slug}/user/{user_slug}/promotions/get_pre_approval_state/")
    suspend fun getPreApprovalStatus(): PreApprovalPromotionStatusData

    @GET("v3/company/{dda_company_slug}/user/{user_slug}/offers/")
    suspend fun getOffers(): PagingResponse<OfferData>

    @POST("v3/company/{dda_company_slug}/user/{user_slug}/promotions/submit_pre_approval_data/")
    suspend fun submitAnnualIncome(@Body request: SubmitAnnualIncomeRequest): Unit

    @GET("v3/company/{dda_company_slug}/user/{user_slug}/promotions/")
    suspend fun getPromotions(): PagingResponse<PromotionData>

    /**
     * The slug fills the promotion segment of the path, and no body is sent.
     */
    @POST("v3/company/{dda_company_slug}/user/{user_slug}/promotions/{promotion_slug}/dismiss/")
    suspend fun dismissPromotion(@Path("promotion_slug") promotionSlug: String): Unit
}
