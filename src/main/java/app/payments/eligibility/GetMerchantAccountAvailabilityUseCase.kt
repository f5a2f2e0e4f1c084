/*
 * Decides whether the current user may use merchant account features. The user's role must be
 * owner or admin, and the PaymentLinksSale, Stripe and MerchantAccount flags must all be enabled.
 */
package app.payments.eligibility

import app.account4.AccountService
import app.flags3.FeatureFlag
import app.featureflags.FeatureFlagStore as FeatureFlagsRepository
import app.models.isAdmin
import app.models.isOwner

class GetMerchantAccountAvailabilityUseCase(
    private val userRepository: AccountService,
    private val featureFlagsRepository: FeatureFlagsRepository,
) {

    suspend fun isEligible(): Boolean {
        // When there is no current user, the role is null and goes as null into the isOwner and
        // isAdmin checks.
        val role = userRepository.getCurrentUser()?.role
        val isEligibleRole = role.isOwner() || role.isAdmin()

        // The && chain short-circuits, so flags are queried only when the role qualifies, and
        // evaluation stops at the first disabled flag.
        return isEligibleRole &&
                featureFlagsRepository.isEnabled(FeatureFlag.PaymentLinksSale) &&
                featureFlagsRepository.isEnabled(FeatureFlag.Stripe) &&
                featureFlagsRepository.isEnabled(FeatureFlag.MerchantAccount)
    }
}
