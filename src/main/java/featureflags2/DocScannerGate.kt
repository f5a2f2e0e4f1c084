/*
 * Answers whether the document scanner feature is on by asking the injected flag store.
 */
package featureflags2

import app.flags3.FeatureFlag
import app.featureflags.FeatureFlagStore

class DocScannerGate(
            private val featureFlagRepository: FeatureFlagStore
) {
    /**
     * Suspends while the store looks up the flag and returns whatever isEnabled returns.
     */
    suspend fun checkDocScannerEnabled() =
                featureFlagRepository.isEnabled(FeatureFlag.DocScanner)
}
