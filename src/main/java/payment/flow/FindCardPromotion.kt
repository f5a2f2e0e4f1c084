/*
 * Invoking delegates to the eligibility object's findCardPromotion and returns whatever it
 * produces.
 */
package payment.flow

import app.promotions.eligibility.CardPromotionEligibility

class FindCardPromotion(
    private val eligibility: CardPromotionEligibility
) {

    suspend operator fun invoke() =
        eligibility.findCardPromotion()
}
