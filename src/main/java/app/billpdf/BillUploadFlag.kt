/*
 * Checks the feature flag store to see whether the bill upload feature is switched on.
 */
package app.billpdf

import app.flags3.FeatureFlag
import app.featureflags.FeatureFlagStore as FeatureFlagsRepository

class BillUploadFlag(
    private val featureFlagsRepository: FeatureFlagsRepository
) {

    suspend fun isBillUploadEnabled(): Boolean = featureFlagsRepository.isEnabled(FeatureFlag.BillUpload)
}
