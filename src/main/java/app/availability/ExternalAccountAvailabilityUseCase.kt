/*
 * Says whether the ExternalAccountInSendPayment feature flag is enabled, asking the flag store on
 * every call.
 */
package app.availability

import app.flags3.FeatureFlag
import app.featureflags.FeatureFlagStore as FeatureFlagsRepository

class ExternalAccountAvailabilityUseCase(
    private val featureFlagsRepository: FeatureFlagsRepository
) {

    suspend fun isAvailable(): Boolean = featureFlagsRepository.isEnabled(FeatureFlag.ExternalAccountInSendPayment)
}
