/*
 * Repository that fetches feature flag maps through FeatureFlagsApi. Each call runs on the
 * dispatcher from dispatcherProvider.io() inside safeCall, which hands the map back wrapped in a
 * DataResult instead of returning it bare.
 */
package app.featureflags3

import app.dispatch.DispatcherProvider
import app.featureflags.FeatureFlagsRepository
import app.result.DataResult
import app.result.safeCall
import javax.inject.Inject

class FeatureFlagsRepositoryImpl @Inject constructor(
    private val featureFlagsApi: FeatureFlagsApi,
    private val dispatcherProvider: DispatcherProvider
) : FeatureFlagsRepository {

    override suspend fun fetchAllFlags(): DataResult<Map<String, Boolean>> {
        return safeCall(
            dispatcherProvider.io()
        ) {
            featureFlagsApi.getAllActiveFlags()
        }
    }

    /**
     * Same path as fetchAllFlags, but hits the anonymous endpoint, whose URL carries no company or
     * user segment.
     */
    override suspend fun fetchAnonymousFlags(): DataResult<Map<String, Boolean>> {
        return safeCall(
            dispatcherProvider.io()
        ) {
            featureFlagsApi.getAnonymousActiveFlags()
        }
    }
}
