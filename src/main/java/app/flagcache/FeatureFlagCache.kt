package app.flagcache

import app.flags3.FeatureKey

/**
 * Flags held in memory, as a local set and a remote set; a remote value wins over a local one.
 */
interface FeatureFlagCache {
    fun setLocalFlags(featureFlags: Map<FeatureKey, Boolean>)
    fun setRemoteFlags(featureFlags: Map<FeatureKey, Boolean>)
    fun isEnabled(flag: FeatureKey): Boolean
    fun clear()
}
