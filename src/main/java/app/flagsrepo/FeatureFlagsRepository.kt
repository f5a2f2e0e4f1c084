package app.flagsrepo

import app.flags3.FeatureKey
import app.result.DataResult

/**
 * The feature flags as the app reads them: fetched from the server and kept locally.
 */
interface FeatureFlagsRepository {
    suspend fun fetch(forceRefresh: Boolean): DataResult<Unit>

    fun clearLocal()

    suspend fun isFlagEnabled(key: FeatureKey): Boolean
}
