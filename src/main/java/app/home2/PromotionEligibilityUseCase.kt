package app.home2

import app.flags.FeatureFlagsRepository
import app.promotions.eligibility.CreditCardAttachPromotion
import app.result.DataResult
import app.result.successOrNull

class PromotionEligibilityUseCase(
    private val featureFlagsRepository: FeatureFlagsRepository,
    private val getPromotionUseCase: CreditCardAttachPromotion,
) {

    /**
     * Fetches the feature flags and returns a Failure if that fails; otherwise fetches the remote promotion
     * and returns success, with a null promotion when the promotion fetch failed.
     */
    suspend fun fetchPromotionIfEnabled(): DataResult<Promotion?> {
        // A failed flag fetch returns early, and the promotion is never requested then.
        featureFlagsRepository.getFeatureFlag(refresh = false).onFailure { return DataResult.Failure(it.error) }
        val promotionResponse = getPromotionUseCase.attachPromotionIfAvailable(refresh = true)
        // A failed promotion fetch is not an error here: it becomes Success(null).
        return DataResult.Success(promotionResponse.successOrNull())
    }

}
