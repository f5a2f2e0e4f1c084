/*
 * Sends analytics events for the transfer confirm step through the injected reporter: the screen
 * view, the user starting a transfer, and the transfer's outcome.
 */
package app.analytics.transfer

import analytics.events2.ScreenTracker
import app.analytics7.AnalyticsReporter

class TransferResultTracker(private val reporter: AnalyticsReporter) : ScreenTracker(){
    override fun onScreenViewed() {
        reporter.report(
            "Transfer money screen,Confirm",
            "User viewed transfer money screen,step 2 confirm transfer"
        )
    }

    fun trackTransferResult(fromName: String, toName: String, success: Boolean) {
        // The outcome word feeds both the event name and the description, so a successful transfer
        // yields the event "Transfer Success".
        val result = if (success) "Success" else "Failed"
        val event = "Transfer $result"
        reporter.report(
            event, "Transfer from $fromName to $toName was $result"
        )
    }

    fun trackTransferInitiated() {
        reporter.report(
            "transfer initiated",
            "Transfer initiated by user"
        )
    }
}
