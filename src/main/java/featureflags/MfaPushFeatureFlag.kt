package featureflags

import repository.FeatureFlagsRepository
import app.flags3.FeatureFlag

class MfaPushFeatureFlag(
    private val featureFlagsRepository: FeatureFlagsRepository,
) {
    /**
     * Suspends while the repository fetches the MFAPush flag; nothing is cached here.
     */
    suspend fun isMfaPushEnabled() = featureFlagsRepository.fetch(FeatureFlag.MFAPush)
}
