/*
 * Reports one view of the initial screen to the AnalyticsReporter, marked as not caused by a user
 * action.
 */
package app.analytics6

import app.analytics7.AnalyticsReporter

class InitialScreenAnalytics(private val reporter: AnalyticsReporter) {
    fun trackInitialScreen() {
        reporter.trackScreen(
            screenName = "initial screen",
            screenDescription = "User viewed initial screen",
            isUserAction = false
        )
    }
}
