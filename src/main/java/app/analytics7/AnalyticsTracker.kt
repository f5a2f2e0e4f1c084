/*
 * Sends named analytics events to Firebase and, when asked, to Segment. Before sending, it merges
 * a set of shared properties, built fresh on each call, into the event's own properties.
 * trackEvent is the one path every event takes, and trackError only picks a name and description
 * for a network error before calling it. Firebase receives a Bundle of string values with
 * sanitized keys, while Segment receives the merged map unchanged, each with the description
 * stored under "desc".
 */
package app.analytics7

import android.os.Bundle
import app.logging.DebugLog
import com.belrano.data.models.analyticsproperies.AnalyticsProperties
import com.belrano.data.network.errors.BvNetworkError
import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import java.net.HttpURLConnection

class AnalyticsTracker(
    private val segmentAnalytics: Analytics,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val buildAnalyticsProperties: () -> AnalyticsProperties
) : AnalyticsReporter {

    private var bundle: Bundle? = null

    override fun trackEvent(
        name: String,
        description: String,
        extra: MutableMap<String, Any?>,
        trackSegment: Boolean
    ) {
        DebugLog.verboseBanner("track event: $name , description: $description , props: $extra")
        // This changes the caller's map in place, and a shared property with the same key
        // overwrites the event's own value.
        extra.putAll(buildAnalyticsProperties().toMap())

        if (trackSegment) {
            trackSegment(name, description, extra)
        }
        logToFirebase(name, description, extra)
    }

    override fun setUserId(identifier: String) {
        firebaseAnalytics.setUserId(identifier)
    }

    override fun trackError(bvError: BvNetworkError) {
        // An HTTP 403 gets a fixed name and description, and every other code reports the error's
        // own text under one generic name.
        val (eventName, description) = when (bvError.httpCode) {
            HttpURLConnection.HTTP_FORBIDDEN ->
                Pair("unauthorized access", "User tries to access restricted")
            else -> Pair("Mobile non fatal error", bvError.error)
        }
        trackEvent(eventName, description, bvError.toMap().toMutableMap())
    }

    private fun logToFirebase(
        eventName: String,
        description: String,
        props: MutableMap<String, Any?>
    ) {
        getBundle()?.also {
            it.putString("desc", description)
            // Every value is turned into a string, so a null value is sent as "null", and a prop
            // keyed "desc" replaces the description set just above.
            props.forEach { (key, value) ->
                it.putString(key.sanitizeKey(), value.toString())
            }
            // For example, "Mobile non fatal error" is logged under the name
            // "Mobile_non_fatal_error".
            firebaseAnalytics.logEvent(eventName.sanitizeKey(), it)
        }
    }

    private fun trackSegment(
        eventName: String,
        description: String,
        props: MutableMap<String, Any?>
    ) {
        val properties = Properties().apply {
            putValue("desc", description)
            // Because this runs after "desc" is set, a prop with that key replaces the description
            // here as well.
            putAll(props)
        }
        segmentAnalytics.track(eventName, properties)
    }

    // Replaces spaces and commas with underscores
    private fun String.sanitizeKey(): String {
        return this.replace(" ", "_")
            .replace(",", "_")
    }

    // Returns the held bundle, or a new one, always emptied
    fun getBundle(): Bundle {
        return (bundle ?: Bundle()).apply {
            clear()
        }
    }

    companion object
}
