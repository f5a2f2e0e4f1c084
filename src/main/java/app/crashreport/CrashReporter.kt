/*
 * Sends the user id and non-fatal network errors to Firebase Crashlytics, and also to the lazily
 * obtained analytics reporter when asked. Each reported error becomes a set of Crashlytics custom
 * keys, with the current signal-strength state added, and then the exception itself is recorded.
 */
package app.crashreport

import app.analytics7.AnalyticsReporter
import app.logging.errorBanner
import app.belrano.net.InternetSignalStrengthMonitor
import com.belrano.data.network.errors.BvNetworkError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import dagger.Lazy

class CrashReporter(
    private val crashlytics: FirebaseCrashlytics,
    private val analyticsReporter: Lazy<AnalyticsReporter>,
    private val internetSignalStrengthMonitor: InternetSignalStrengthMonitor
) : ErrorReporter {

    /**
     * Goes through the Lazy on each access, so the analytics reporter is not created until a
     * method first needs it.
     */
    private val analytics get() = analyticsReporter.get()

    override fun clear() {
        crashlytics.setUserId("")
    }

    override fun logMessage(userSlug: String) {
        crashlytics.setUserId(userSlug)
        analytics.setUserId(userSlug)
    }

    override fun reportNonFatalError(bvError: BvNetworkError, alwaysReport: Boolean) {
        errorBanner("Report BVError none fatal: $bvError")
        // A mutable copy is needed so the connection-state entry can be added beside the error's
        // own fields; every value is stored as its toString form.
        val mappedError = bvError.toMap().toMutableMap()
        mappedError["internet_connection"] = internetSignalStrengthMonitor.state.toString()
        crashlytics.setCustomKeys {
            mappedError.forEach {
                this.key(it.key, it.value.toString())
            }
        }
        // The custom keys are set first so they are attached when this exception is recorded.
        crashlytics.recordException(bvError)
        // When alwaysReport is false, the error reaches Crashlytics only.
        if (alwaysReport) {
            analytics.reportNonFatalError(bvError)
        }
    }
}
