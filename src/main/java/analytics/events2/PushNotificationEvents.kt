/*
 * Reports a push notification tap, sending the deep link unchanged under the path key.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class PushNotificationEvents(private val reporter: AnalyticsReporter) {
    fun trackTap(deepLink: String) {
        reporter.track(
            event = "Push notification tap",
            description = "A client tapped a push notification",
            eventData = mapOf("path" to deepLink)
        )
    }
}
