/*
 * Reports whether the SlugEmptyValidation feature flag is enabled in the feature flag cache.
 */
package app.slug

import app.flags3.FeatureFlag
import app.flagcache.FeatureFlagCache

class SlugValidationNeededUseCase(private val featureFlagCache: FeatureFlagCache) {
    operator fun invoke() = featureFlagCache.isEnabled(FeatureFlag.SlugEmptyValidation)
}
