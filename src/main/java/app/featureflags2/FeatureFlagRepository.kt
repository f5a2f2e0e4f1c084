/*
 * Forwards flag storage and lookups to the injected cache, sending each update to the local or
 * remote map according to isLocal.
 */
package app.featureflags2

import app.featureflags.FeatureFlagStore
import app.flagcache.FeatureFlagCache
import app.flags3.FeatureKey

class FeatureFlagRepository(
    private val featureFlagCache: FeatureFlagCache,
) : FeatureFlagStore {


    /**
     * With FeatureFlagLocalCache this drops only the remote flags, so local flags stay in effect
     * afterwards.
     */
    override fun clear() {
        featureFlagCache.clear()
    }

    override fun update(featureFlags: Map<FeatureKey, Boolean>, isLocal: Boolean) {
        if (isLocal) {
            featureFlagCache.setLocalFlags(featureFlags = featureFlags)
        } else if (isLocal.not()) {
            featureFlagCache.setRemoteFlags(featureFlags = featureFlags)
        }
    }

    override fun isEnabled(flag: FeatureKey): Boolean {
        return featureFlagCache.isEnabled(flag = flag)
    }
}
