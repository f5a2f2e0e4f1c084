/*
 * Tells whether the flag store has the PreventRootedDevicesFromLogin feature flag enabled.
 */
package app.security

import app.featureflags.FeatureFlagStore
import app.flags3.FeatureFlag

class PreventRootedDevicesFromLoginAvailabilityUseCase(
    private val featureFlagsRepository: FeatureFlagStore,
) {
    fun execute() = featureFlagsRepository.isEnabled(FeatureFlag.PreventRootedDevicesFromLogin)
}
