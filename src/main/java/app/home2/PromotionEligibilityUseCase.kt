package app.home2

import app.flagsrepo.FeatureFlagsRepository
import app.promotions.eligibility.CreditCardAttachPromotion
import app.result.DataResult
import app.result.onFailure
import entity.PromotionEntity
import app.result.successOrNull

class PromotionEligibilityUseCase(
    private val featureFlagsRepository: FeatureFlagsRepository,
    private val getPromotionUseCase: CreditCardAttachPromotion,
) {

    /**
     * Fetches the feature flags and returns a Failure if that fails; otherwise fetches the remote promotion
     * and returns success, with a null promotion when the promotion fetch failed.
     */
    suspend fun fetchPromotionIfEnabled(): DataResult<List<PromotionEntity>?> {
        // A failed flag fetch returns early, and the promotion is never requested then.
        featureFlagsRepository.fetch(forceRefresh = false).onFailure { return DataResult.Failure(it.error) }
        val promotionResponse = getPromotionUseCase.attachPromotionIfAvailable(isCardEnabled = true)
        // A failed promotion fetch is not an error here: it becomes Success(null).
        return DataResult.Success(promotionResponse.successOrNull())
    }

}
