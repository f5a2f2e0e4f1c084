/*
 * Fetches promotions only when credit card attach is enabled, and otherwise returns a success
 * holding null.
 */
package app.promotions.eligibility

import app.creditcard6.CreditCardAttachFlagUseCase
import domain.PromotionRepository
import app.result.DataResult
import entity.PromotionEntity

class CreditCardAttachPromotion(
    private val promotionRepository: PromotionRepository,
    private val creditCardAttachAvailabilityUseCase: CreditCardAttachFlagUseCase
) {
    /**
     * isCardEnabled is only forwarded to getPromotions, so when attach is disabled it is ignored
     * and the repository is never called.
     */
    suspend fun attachPromotionIfAvailable(isCardEnabled: Boolean): DataResult<List<PromotionEntity>?> {
        return if (creditCardAttachAvailabilityUseCase.isCreditCardAttachEnabled()) {
            promotionRepository.getPromotions(isCardEnabled)
        } else {
            // Do not attach promotion if credit card attach is not available
            DataResult.Success(null)
        }
    }
}
