/*
 * Reports a single fixed analytics event marking that an in-app store review request is being
 * sent.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class AppReviewTracker(private val reporter: AnalyticsReporter) {

    fun trackReviewPrompt() = reporter.report(
        eventName = "happy user rate app prompt suggested",
        message = "Sending in app review request to store",
    )
}
