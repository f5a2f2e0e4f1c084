package analytics

import app.analytics7.AnalyticsReporter

/**
 * Sends an [Event] to analytics under its class name, with the event itself as the description.
 */
class AnalyticsDelegate(private val reporter: AnalyticsReporter) {

    fun track(token: Event) {
        reporter.report(token::class.java.simpleName, token.toString())
    }
}
