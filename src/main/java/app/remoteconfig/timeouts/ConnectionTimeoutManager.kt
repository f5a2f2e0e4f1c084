/*
 * Loads connection timeouts and an auto-logout duration from Firebase Remote Config as soon as the
 * object is built, and exposes them through the BvRemoteConfig properties. The init block applies
 * the fetch settings and starts fetchAndActivate. On success, the timeouts JSON is parsed in a
 * background coroutine while the logout minutes are read directly in the completion listener. On
 * failure, built-in timeout values are stored and the error is reported. Until the fetch
 * completes, connectionTimeout is null and logoutTimeout is twenty minutes.
 */
package app.remoteconfig.timeouts

import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import app.logging.DebugLog
import com.belrano.data.models.coneectiontimeout.ConnectionTimeoutData
import com.belrano.data.models.coneectiontimeout.ConnectionTimeoutJSONResponse
import com.belrano.data.network.errors.BvNetworkError
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class ConnectionTimeoutManager(
    private val remoteConfig: FirebaseRemoteConfig,
    private val bvCrashlytics: ErrorReporter,
    private val dispatcherProvider: DispatcherProvider,
) : BvRemoteConfig {

    companion object {
        private const val ENVIRONMENT = "prod"
        /**
         * Resolves to prod_connection_timeouts, the Remote Config key whose string value holds the
         * timeouts JSON.
         */
        private val connectionTimeoutKey = "${ENVIRONMENT}_connection_timeouts"
        /**
         * Twenty minutes. This value is used until a positive auto_logout_minutes value is read,
         * and again whenever reading that value fails.
         */
        private val defaultTimeout = 20.minutes
    }

    /**
     * Stays null until a fetch either parses the remote values or falls back to the built-in ones.
     */
    private var timeoutData: ConnectionTimeoutData? = null
    /**
     * Holds the latest parse coroutine so that a new parse can cancel one that is still running.
     */
    private var fetchJob: Job? = null

    override var logoutTimeout: Duration = defaultTimeout

    override val connectionTimeout: ConnectionTimeoutData?
        get() = timeoutData

    init {
        configureRemoteConfig()
    }

    /**
     * Calls applyTimeouts before storing, so anyone reading connectionTimeout sees data that has
     * already been applied. A null argument skips the apply step and clears the stored value.
     */
    private fun setConnectionTimeoutData(data: ConnectionTimeoutData?) {
        data?.applyTimeouts()
        this.timeoutData = data
    }

    /**
     * The fallback values are 5 seconds, giving 5000 milliseconds for fallbackMinimumMills, and 60
     * seconds, giving 60000 for defaultMills.
     */
    private fun setDefaultTimeouts() {
        setConnectionTimeoutData(
            ConnectionTimeoutData(
                fallbackMinimumMills = 5.seconds.inWholeMilliseconds.toInt(),
                defaultMills = 60.seconds.inWholeMilliseconds.toInt()
            )
        )
    }

    private fun configureRemoteConfig() {
        val configSettings = remoteConfigSettings {
            fetchTimeoutInSeconds = 10
            // 60000 seconds is about 16.7 hours. Within that window, fetchAndActivate reuses the
            // last fetched values instead of calling the server again.
            minimumFetchIntervalInSeconds = 60000
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        fetchRemoteConfig()
    }

    private fun fetchRemoteConfig() {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    parseRemoteTimeouts()
                    readAutoLogoutTimeout()
                } else {
                    // If the task has no exception, a RuntimeException is substituted so that a
                    // report is still sent.
                    setDefaultTimeouts()
                    bvCrashlytics.reportNonFatalError(
                        BvNetworkError.fromRemoteConfigException(
                            task.exception
                                ?: RuntimeException("Failed fetch from remote config"),
                            "Failed fetch connection timeout from remote config",
                        )
                    )
                }
            }
    }

    private fun parseRemoteTimeouts() {
        // Cancels any earlier parse still running, so two coroutines never race to write
        // timeoutData.
        fetchJob?.takeIf { fetchJob -> fetchJob.isActive }?.cancel()
        // Creates a fresh scope on the default dispatcher for each parse; nothing else holds a
        // reference to it.
        fetchJob = CoroutineScope(dispatcherProvider.default).launch {
            try {
                // Any exception from reading or parsing lands in the catch block, which reports it
                // and then installs the built-in timeouts.
                val configValues = remoteConfig.getValue(connectionTimeoutKey).asString()
                val connectionTimeoutJSONResponse = ConnectionTimeoutJSONResponse.fromJson(configValues)
                setConnectionTimeoutData(connectionTimeoutJSONResponse.connectionTimeout)
                DebugLog.debugBanner("Success fetch,load,parse connection timeout")
            } catch (e: Exception) {

                bvCrashlytics.reportNonFatalError(
                    BvNetworkError.fromRemoteConfigException(
                        e,
                        "failed parse connection time out from remote config"
                    )
                )
                setDefaultTimeouts()
            }
            // The scope is created for this single parse, so release it when done
            cancel()
        }
    }

    private fun readAutoLogoutTimeout() {
        var timeout = defaultTimeout
        try {
            val timeoutMinutes =
                remoteConfig.getLong("auto_logout_minutes")
            // Zero or negative values keep the twenty-minute default. For example, a value of 15
            // gives a 15-minute timeout.
            if (timeoutMinutes > 0) {
                timeout = timeoutMinutes.minutes
            }
        } catch (e: Exception) {
            // Report and fallback to default timeout
            bvCrashlytics.reportNonFatalError(
                BvNetworkError.fromRemoteConfigException(
                    e,
                    "failed to parse auto_logout_minutes: ${e.message}"
                )
            )
            timeout = defaultTimeout
        }
        // Assigned only here, so each successful fetch replaces the value, including resetting it
        // to the default when the remote value isn't positive.
        logoutTimeout = timeout
    }
}
