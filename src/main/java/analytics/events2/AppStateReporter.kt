/*
 * Reports the app moving to the background or the foreground as two events with no params. It
 * keeps no record of the current state, so repeated calls send repeated events.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class AppStateReporter(
    private val reporter: AnalyticsReporter,
) {
    fun reportEnteredBackground() {
        reporter.report(
            eventName = "Application Background State",
            eventDescription = "Application entered Background state",
        )
    }

    fun reportEnteredForeground() {
        reporter.report(
            eventName = "Application Foreground State",
            eventDescription = "Application entered Foreground state",
        )
    }
}
