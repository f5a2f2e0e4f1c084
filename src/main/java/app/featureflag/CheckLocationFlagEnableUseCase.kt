package app.featureflag

import app.flagcache.FeatureFlagCache
import app.flags3.FeatureFlag

class CheckLocationFlagEnableUseCase(private val featureFlagCache: FeatureFlagCache) {
    /**
     * Location is sent only while UseLocation is enabled in the cache.
     */
    operator fun invoke() = featureFlagCache.isEnabled(FeatureFlag.UseLocation)
}
