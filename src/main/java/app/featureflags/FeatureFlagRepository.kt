/*
 * Fetches feature flags from the remote source, stores them locally and answers flag checks from
 * the local store only. A fetch reports failures to the error reporter. On success it writes a
 * value for every known key, so isFlagEnabled reflects the last successful fetch until refresh
 * clears the store.
 */
package app.featureflags

import app.crashreport.ErrorReporter
import app.flags3.FeatureFlagList
import app.flags3.FeatureKey
import app.flagsrepo.FeatureFlagsRepository
import app.featureflags.FeatureFlagStore as FeatureFlagLocalSource
import app.featureflags.FeatureFlagsRepository as FeatureFlagRemoteSource
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.map
import com.belrano.data.network.errors.BvNetworkError

class FeatureFlagRepository(
    private val localSource: FeatureFlagLocalSource,
    private val remoteSource: FeatureFlagRemoteSource,
    private val crashlytics: ErrorReporter,
) : FeatureFlagsRepository {

    override suspend fun fetch(forceRefresh: Boolean): DataResult<Unit> {
        val result = if (forceRefresh) {
            remoteSource.fetchAllFlags()
        } else {
            remoteSource.fetchAllFlags()
        }

        when (result) {
            is DataResult.Failure -> reportFetchFailure(result.exceptionOrNull())
            is DataResult.Success -> storeFlags(FeatureFlagList.getAllFlags(), result.data, forceRefresh)
        }
        // Maps success to Unit but keeps a failure, so callers still see why the fetch failed.
        return result.map { }
    }

    override fun refresh() {
        localSource.clear()
    }

    override suspend fun isFlagEnabled(key: FeatureKey): Boolean {
        return localSource.isEnabled(key)
    }

    private fun reportFetchFailure(throwable: Throwable?) {
        // A null throwable gives an empty detail string rather than failing.
        crashlytics.reportNonFatalError(
            BvNetworkError(
                "Failed to fetch Acme FeatureFlags",
                throwable?.stackTraceToString().orEmpty()
            )
        )
    }

    private fun storeFlags(
        allFlags: List<FeatureKey>,
        remoteFlags: Map<String, Boolean>,
        forceRefresh: Boolean,
    ) {
        // Keys absent from the remote map default to false, and remote keys outside
        // FeatureFlagList are dropped: known keys [A, B] with remote {A: true, C: true} store {A:
        // true, B: false}.
        val flagsToStore = allFlags.associateWith { featureKey ->
            remoteFlags[featureKey.value] ?: false
        }
        localSource.update(flagsToStore, isLocal = !forceRefresh)
    }
}
