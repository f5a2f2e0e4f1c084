package featureflags2

import app.flags3.FeatureFlag
import featureflags.FeatureFlagsRepository

class DocScannerGate(
            private val featureFlagRepository: FeatureFlagsRepository
) {
    /**
     * Must be called from a coroutine. It returns the repository's DocScanner flag result
     * unchanged.
     */
    suspend fun checkDocScannerEnabled() =
                featureFlagRepository.isEnabled(FeatureFlag.DocScanner)
}
