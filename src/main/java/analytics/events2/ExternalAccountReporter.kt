/*
 * Sends events for adding an external bank account: the add button press and the error for a
 * duplicate account.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class ExternalAccountReporter(
    private val reporter: AnalyticsReporter,
) {
    fun reportAddExternalAccountPressed() {
        reporter.report(
            eventName = "Add external bank account pressed",
            eventDescription = "click on add account",
        )
    }

    /**
     * The "from" param is a fixed literal, so every call reports the same source screen.
     */
    fun reportDuplicateAccountError() {
        reporter.report(
            eventName = "plaid duplicate external account error",
            eventDescription = "user trying to add the same bank account twice",
            eventParams =
                mapOf(
                    "from" to "external accounts",
                ),
        )
    }
}
