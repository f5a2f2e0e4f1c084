package domain

import app.offers2.OfferEntity
import app.result.DataResult
import entity.AgreementLinksEntity
import entity.PlansEntity
import entity.PreApprovalPromotionStatusEntity
import entity.PromotionEntity
import kotlinx.coroutines.flow.Flow
import repository.RefreshableRepository

/**
 * The company's promotions and credit card offers, with the promotions kept locally between
 * requests.
 */
interface PromotionRepository : RefreshableRepository {
    suspend fun getAgreementLinks(slug: String): DataResult<AgreementLinksEntity>

    fun getFlow(): Flow<List<PromotionEntity>?>

    suspend fun getOffers(): DataResult<List<OfferEntity>>

    suspend fun submitAnnualIncome(annualIncome: Int): DataResult<Unit>

    fun clearCache()

    suspend fun dismissPromotion(promotionSlug: String): DataResult<Unit>

    suspend fun getPlans(): DataResult<PlansEntity>

    suspend fun getPreApprovalStatus(): DataResult<PreApprovalPromotionStatusEntity>

    suspend fun getPromotions(forceRefresh: Boolean): DataResult<List<PromotionEntity>>

    /** Marks the pre-approval offer as seen by its flow (RentaRel main page). */
    fun setPreApprovalHandled(handled: Boolean)
}
