/*
 * Starts ThreatMetrix device profiling as soon as the object is constructed and tracks every
 * profiling outcome. The init block first launches a collector on the application scope for the
 * result source. It then configures the SDK and starts a profile with the stored session id,
 * passing that same result source as the SDK callback. Results coming back update the shared
 * session-id holder and are tracked as success or error events. If configuration throws, the
 * failure goes to analytics and the error reporter, and no profile is started.
 */
package app.profiling

import android.content.Context
import app.analytics3.ThreatMetrixEvents
import app.crashreport.ErrorReporter
import app.util.isNotNullOrEmpty
import com.belrano.data.network.errors.BvNetworkError
import com.lexisnexisrisk.threatmetrix.TMXConfig
import com.lexisnexisrisk.threatmetrix.TMXProfiling
import com.lexisnexisrisk.threatmetrix.TMXProfilingHandle
import com.lexisnexisrisk.threatmetrix.TMXProfilingOptions
import com.lexisnexisrisk.threatmetrix.TMXStatusCode
import com.lexisnexisrisk.threatmetrix.tmxprofilingconnections.TMXProfilingConnections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import java.util.Base64
import java.util.concurrent.TimeUnit

class ThreatMetrixProfiler(
    private val applicationContext: Context,
    private val applicationScope: CoroutineScope,
    private val tmxProfiling: TMXProfiling,
    private val tmxProfilingConnections: TMXProfilingConnections,
    private val tmxSessionCallback: ProfilingResultSource,
    private val tmxAnalytics: ThreatMetrixEvents,
    private val tmxSessionDataSource: SessionIdHolder,
    private val bvCrashlytics: ErrorReporter
) {
    init {
        // The collector is launched before profile() is called and runs for as long as
        // applicationScope does; filterNotNull skips null result states.
        applicationScope.launch {
            tmxSessionCallback.getResultState().filterNotNull().collect(ProfilingResultCollector())
        }
        // apply runs only when initProfiler returned the configured instance; on null, no profile
        // is requested.
        initProfiler()?.apply { startProfiling(this) }
    }

    /**
     * The parameter shadows the field of the same name, but the caller passes in the field object
     * returned by initProfiler.
     */
    private fun startProfiling(tmxProfiling: TMXProfiling) {
        val sessionId = tmxSessionDataSource.sessionId.get()
        val options = TMXProfilingOptions().setSessionID(sessionId)
        tmxProfiling.profile(options, tmxSessionCallback)
    }

    /**
     * Returns the field instance once init succeeds, or null after reporting any Exception thrown
     * during configuration.
     */
    private fun initProfiler(): TMXProfiling? {
        // Org id and fingerprint server are kept Base64-encoded
        val orgId = String(Base64.getDecoder().decode("ODE0NTYybjk="))
        val fpServer = String(Base64.getDecoder().decode("dG0tYW5hbHl0aWNzLmJsdWV2aW5lLmNvbQ=="))
        return try {
            // The connection object gets a 20-second timeout and 3 retries before the config below
            // is given it.
            tmxProfilingConnections.apply {
                setConnectionTimeout(20, TimeUnit.SECONDS)
                setRetryTimes(3)
            }
            // Location-service registration is off and the profile timeout is 20 seconds. also
            // hands the finished config to init, then let drops the config and yields the
            // profiling object itself.
            TMXConfig()
                .setContext(applicationContext)
                .setOrgId(orgId)
                .setFPServer(fpServer)
                .setRegisterForLocationServices(false)
                .setProfileTimeout(20, TimeUnit.SECONDS)
                .setProfilingConnections(tmxProfilingConnections)
                .also(tmxProfiling::init)
                .let { tmxProfiling }
        } catch (
            exception: Exception
        ) {
            // The error is tracked as a result that holds the current session id and a null
            // status.
            tmxAnalytics.trackProfilingError(
                TMXProfilingHandle.Result(
                    tmxSessionDataSource.sessionId.get(),
                    null
                )
            )
            // alwaysReport is false for this initialisation failure.
            bvCrashlytics.reportNonFatalError(
                BvNetworkError(
                    "Failed to initiate ThreatMetrix Profiler",
                    exception.stackTraceToString()
                ),
                false
            )
            null
        }
    }

    private inner class ProfilingResultCollector :
        FlowCollector<TMXProfilingHandle.Result> {
        override suspend fun emit(value: TMXProfilingHandle.Result) {
            handleProfilingResult(value)
        }

        private suspend fun handleProfilingResult(profilingResult: TMXProfilingHandle.Result) {
            val sessionId = profilingResult.sessionID
            // Only a non-empty id replaces the stored one, so a result without an id leaves the
            // previous session id in place for later profiles.
            if (sessionId.isNotNullOrEmpty()) {
                tmxSessionDataSource.sessionId.set(sessionId)
            }
            // Any status other than TMX_OK is tracked as an error together with the full result.
            if (profilingResult.status == TMXStatusCode.TMX_OK) {
                tmxAnalytics.trackProfilingSuccess()
            } else {
                tmxAnalytics.trackProfilingError(profilingResult)
            }
        }
    }
}
