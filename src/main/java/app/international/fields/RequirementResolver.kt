package app.international.fields

import app.featureflags.FeatureFlagStore as FeatureFlagsRepository
import app.account4.AccountService
import app.flags3.FeatureFlag
import app.models.AccountPredicates
import app.international.fields.InternationalTosStatus as PaymentRequirement

/**
 * Determines whether the current user still has to accept the international
 * payment terms, based on the feature flag and the user's role and acceptance flag.
 */
class RequirementResolver(
    private val userRepository: AccountService,
    private val featureFlagsRepository: FeatureFlagsRepository,
) {
    suspend fun resolveRequirement(): PaymentRequirement {
        // The flag is checked first: while it is off, no terms are required whatever the user's
        // role.
        if (!featureFlagsRepository.isEnabled(FeatureFlag.MobileInternationalPayment)) {
            return PaymentRequirement.NotNeeded
        }

        return requirementFromUser()
    }

    private fun requirementFromUser(): PaymentRequirement {
        val userRole = userRepository.getCurrentUser()?.role
        // Only an explicit false counts. A missing user or a null acceptance flag gives NotNeeded.
        val requiresTos = AccountPredicates.isPaymentEligible(userRole) &&
                userRepository.getCurrentUser()?.hasAcceptedIntlPaymentTOS == false

        return if (requiresTos) PaymentRequirement.Required else PaymentRequirement.NotNeeded
    }
}
