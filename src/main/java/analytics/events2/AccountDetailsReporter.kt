/*
 * Sends analytics events for the account details screen: a screen view through the ScreenTracker
 * override, copies of the account and routing numbers, and the check book order tap. Every event
 * is a fixed name and description with no params, so the copied number itself is never sent.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class AccountDetailsReporter(
    private val reporter: AnalyticsReporter,
) : ScreenTracker() {
    override fun reportScreenView() {
        reporter.report(
            eventName = "account details screen",
            eventDescription = "User viewed account details screen",
        )
    }

    fun reportAccountNumberCopied() {
        reporter.report(
            eventName = "account information account number copied",
            eventDescription = "User copies account number",
        )
    }

    fun reportOrderCheckBooksTap() {
        reporter.report(
            eventName = "account information order check books clicked",
            eventDescription = "User clicked on order check books",
        )
    }

    fun reportRoutingNumberCopied() {
        reporter.report(
            eventName = "account information routing number copied",
            eventDescription = "User copies routing number",
        )
    }
}
