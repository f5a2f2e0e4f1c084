/*
 * Reports whether the MFAPush flag is on by delegating to the flag store.
 */
package featureflags

import app.featureflags.FeatureFlagStore
import app.flags3.FeatureFlag

class MfaPushFeatureFlag(
    private val featureFlagsRepository: FeatureFlagStore,
) {
    suspend fun isMfaPushEnabled() = featureFlagsRepository.isEnabled(FeatureFlag.MFAPush)
}
