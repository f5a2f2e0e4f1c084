/*
 * Returns the plan type of the current user's card promotion, or null when the user is not
 * eligible. Eligibility needs the XeroCard flag on, a business role and at least one
 * BusinessChecking location.
 */
package app.promotions.eligibility

import entity.CardTier
import app.flags3.FeatureFlag
import app.flags3.FeatureFlagsRepository
import app.account4.AccountService
import app.models.isBusinessAccount
import app.models.AccountType
import app.promotions.PromotionRepository
import app.result.successOrNull

class CardPromotionEligibility(
    private val featureFlagsRepository: FeatureFlagsRepository,
    private val userRepository: AccountService,
    private val promotionRepository: PromotionRepository,
) {
    suspend fun findCardPromotion(): CardTier? {
        val user = userRepository.getCurrentUser()
        val hasFlag = featureFlagsRepository.isEnabled(FeatureFlag.XeroCard)
        val isBusinessUser = user?.role.isBusinessAccount()

        // All three lookups run before the check below, so locations are fetched even when the
        // flag is off. A failed locations call gives null here, which counts as no business
        // checking account.
        val locations = userRepository.getLocations().successOrNull()
        val hasBusinessCheckingAccount =
            locations?.any { it.productName == AccountType.BusinessChecking } ?: false

        if (!hasFlag || !isBusinessUser || !hasBusinessCheckingAccount) {
            return null
        }

        val promotionResult = promotionRepository.getCardPromotion()

        // A failed promotion call also ends as null.
        val promotion = promotionResult.successOrNull()
        return promotion?.planType
    }
}
