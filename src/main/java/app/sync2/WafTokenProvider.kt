/*
 * Reports whether the WafTokenAws feature flag is enabled, as read from the injected flag store.
 */
package app.sync2

import app.featureflags.FeatureFlagStore
import app.flags3.FeatureFlag

class WafTokenProvider(
    private val featureFlagsRepository: FeatureFlagStore,
) {

    suspend fun fetchWafToken() = featureFlagsRepository.isEnabled(flag = FeatureFlag.WafTokenAws)

}
