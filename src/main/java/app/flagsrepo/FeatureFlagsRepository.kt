package app.flagsrepo

import app.flags3.FeatureKey
import app.result.DataResult
import repository.RefreshableRepository

/**
 * The feature flags as the app reads them: fetched from the server and kept locally. refresh()
 * drops the stored flags.
 */
interface FeatureFlagsRepository : RefreshableRepository {
    suspend fun fetch(forceRefresh: Boolean): DataResult<Unit>

    suspend fun isFlagEnabled(key: FeatureKey): Boolean
}
