package app.promotions.eligibility

import app.creditcard6.CreditCardAttachFlagUseCase
import app.promotions.PromotionRepository
import app.result.DataResult

class CreditCardAttachPromotion(
    private val promotionRepository: PromotionRepository,
    private val creditCardAttachAvailabilityUseCase: CreditCardAttachFlagUseCase
) {
    /**
     * When credit card attach is unavailable, the repository is never called and the caller gets a
     * success holding null.
     */
    suspend fun attachPromotionIfAvailable(isCardEnabled: Boolean): DataResult<*, *> {
        return if (creditCardAttachAvailabilityUseCase.isCreditCardAttachEnabled()) {
            promotionRepository.attachPromotion(isCardEnabled)
        } else {
            // Do not attach promotion if credit card attach is not available
            DataResult.Success(null)
        }
    }
}
