/*
 * Reports whether credit card attach is enabled by checking the CreditCardAttach feature flag in
 * the repository.
 */
package app.creditcard6

import app.flagsrepo.FeatureFlagsRepository
import app.flags3.FeatureFlag

class CreditCardAttachFlagUseCase(
    private val featureFlagsRepository: FeatureFlagsRepository
) {
    suspend fun isCreditCardAttachEnabled(): Boolean = featureFlagsRepository.isFlagEnabled(FeatureFlag.CreditCardAttach)
}
