package data.promotion

import retrofit2.http.Body as a_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Path as s_2
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.offer.OfferData
import com.belrano.data.models.promotion.AgreementLinksData
import com.belrano.data.models.promotion.PlansData
import com.belrano.data.models.promotion.PreApprovalPromotionStatusData
import com.belrano.data.models.promotion.PromotionData
import com.belrano.data.models.promotion.request.SubmitAnnualIncomeRequest

/**
 * Every path is relative and carries the company and user slug placeholders.
 */
interface PromotionApi {
    /**
     * Returns the list of active plan subscription.
     *
     * @return Returns the plans with status.
     */
    @f_2("v3/company/{dda_company_slug}/user/{user_slug}/plans/get_active_company_plan_subscription_by_company/")
    suspend fun getActivePlanSubscription(): PlansData

    /**
     * Get Agreement Links Url's
     */
    @o_2("v3/company/{dda_company_slug}/user/{user_slug}/offers/{slug_offer}/create_cc_agreement_links_for_mobile/")
    suspend fun createAgreementLinks(
        @s_2("slug_offer") slugOffer: String
    ): AgreementLinksData

    /**
     * Shares the company and user path prefix used by every endpoint here.
     */
    @f_2("v3/company/{dda_company_slug}/user/{user_slug}/promotions/get_pre_approval_state/")
    suspend fun getPreApprovalStatus(): PreApprovalPromotionStatusData

    /**
     * Returns one paging response; the repository passes on only its results.
     */
    @f_2("v3/company/{dda_company_slug}/user/{user_slug}/offers/")
    suspend fun getOffers(): PagingResponse<OfferData>

    /**
     * The body carries the income as annualRevenue.
     */
    @o_2("v3/company/{dda_company_slug}/user/{user_slug}/promotions/submit_pre_approval_data/")
    suspend fun submitAnnualIncome(@a_2 request: SubmitAnnualIncomeRequest): Unit

    @f_2("v3/company/{dda_company_slug}/user/{user_slug}/promotions/")
    suspend fun getPromotions(): PagingResponse<PromotionData>

    /**
     * promotionSlug fills the {promotion_slug} path segment.
     */
    @o_2("v3/company/{dda_company_slug}/user/{user_slug}/promotions/{promotion_slug}/dismiss/")
    suspend fun dismissPromotion(@s_2("promotion_slug") promotionSlug: String): Unit
}
