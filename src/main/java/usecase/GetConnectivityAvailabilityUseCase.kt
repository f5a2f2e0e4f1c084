package usecase

import app.flagcache.FeatureFlagCache
import app.flags3.FeatureFlag

class GetConnectivityAvailabilityUseCase(private val featureFlagCache: FeatureFlagCache) {
    /**
     * Connection-quality checks run only while ConnectivityStrength is enabled in the cache.
     */
    operator fun invoke() = featureFlagCache.isEnabled(FeatureFlag.ConnectivityStrength)
}
