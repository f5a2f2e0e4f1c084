package app.featureflags

import app.flags3.FeatureKey

/**
 * Keeps the current feature flags: replaced as a local or a remote set, read one flag at a time.
 */
interface FeatureFlagStore {
    fun update(featureFlags: Map<FeatureKey, Boolean>, isLocal: Boolean)
    fun isEnabled(flag: FeatureKey): Boolean
    fun clear()
}
