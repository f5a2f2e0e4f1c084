/*
 * Invoking requests the promotion from the repository and returns that result after successOrNull.
 */
package payment.flow

import app.promotion.PromotionRepository
import app.result.successOrNull

class FetchPromotion(
    private val repository: PromotionRepository
) {

    suspend operator fun invoke() =
        repository.getPromotion().successOrNull()
}
