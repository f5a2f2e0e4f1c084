/*
 * Sends one fixed event with no params when the user chooses to reset the password.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class PasswordResetReporter(
    private val reporter: AnalyticsReporter,
) {
    fun reportPasswordReset() {
        reporter.report(
            eventName = "password reset",
            eventDescription = "User clicked on \"reset password\"",
        )
    }
}
