/*
 * Each promotion or offer request is a suspend call whose DataResult holds either the data or a
 * Failure.
 */
package app.promotion.repository

import app.result.DataResult
import com.belrano.data.models.offer.OfferData
import com.belrano.data.models.promotion.AgreementLinksData
import com.belrano.data.models.promotion.PlansData
import com.belrano.data.models.promotion.PreApprovalPromotionStatusData
import com.belrano.data.models.promotion.PromotionData

/**
 * The bank's promotion and offer calls, one result per request.
 */
interface PromotionRepository {
    /**
     * Takes the offer's slug and returns the agreement links for that offer.
     */
    suspend fun createAgreementLinks(slugOffer: String): DataResult<AgreementLinksData>
    suspend fun getOffers(): DataResult<List<OfferData>>
    suspend fun submitAnnualIncome(annualIncome: Int): DataResult<Unit>
    suspend fun getPromotions(): DataResult<List<PromotionData>>
    /**
     * Takes the promotion's slug; the Unit result carries only success or failure.
     */
    suspend fun dismissPromotion(promotionSlug: String): DataResult<Unit>
    suspend fun getActivePlanSubscription(): DataResult<PlansData>
    suspend fun getPreApprovalStatus(): DataResult<PreApprovalPromotionStatusData>
}
