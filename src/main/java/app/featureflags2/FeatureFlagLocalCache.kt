/*
 * Keeps remote and local flag maps in memory, each replaced wholesale by its setter; clear()
 * empties only the remote map.
 */
package app.featureflags2

import app.flagcache.FeatureFlagCache
import app.flags3.FeatureKey

class FeatureFlagLocalCache : FeatureFlagCache {

    private val remoteFlags = mutableMapOf<FeatureKey, Boolean>()
    private val localFlags = mutableMapOf<FeatureKey, Boolean>()

    override fun setLocalFlags(featureFlags: Map<FeatureKey, Boolean>) {
        localFlags.clear()
        localFlags.putAll(featureFlags)
    }

    override fun isEnabled(flag: FeatureKey): Boolean {
        // A remote entry wins even when false: remote false with local true gives false; a flag
        // absent from both gives false.
        return remoteFlags[flag] ?: localFlags[flag] ?: false
    }

    override fun setRemoteFlags(featureFlags: Map<FeatureKey, Boolean>) {
        remoteFlags.clear()
        remoteFlags.putAll(featureFlags)
    }

    override fun clear() {
        remoteFlags.clear()
    }
}
