/*
 * Reports a logout as one event whose name and message both state whether the system or the user
 * triggered it; a screen view reports nothing.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class LogoutTracker(private val reporter: AnalyticsReporter) : ScreenTracker() {
    override fun trackScreenView() = Unit

    fun trackLogout(bySystem: Boolean) {
        val msg = "logout submitted by : ${if (bySystem) "system" else "user"}"
        reporter.report(
            eventName = msg,
            message = msg,
        )
    }
}
