package app.sync2

import app.flagrepository.FeatureFlagsRepository
import app.flags3.FeatureFlag

class WafTokenProvider(
    private val featureFlagsRepository: FeatureFlagsRepository,
) {

    /**
     * Suspends while the repository resolves the value of the WafTokenAws flag.
     */
    suspend fun fetchWafToken() = featureFlagsRepository.getFlagValue(featureFlag = FeatureFlag.WafTokenAws)

}
