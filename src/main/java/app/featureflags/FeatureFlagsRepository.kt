package app.featureflags

import app.result.DataResult

/**
 * Reads the active feature flags from the server, for a signed-in user or anonymously.
 */
interface FeatureFlagsRepository {
    suspend fun fetchAllFlags(): DataResult<Map<String, Boolean>>
    suspend fun fetchAnonymousFlags(): DataResult<Map<String, Boolean>>
}
