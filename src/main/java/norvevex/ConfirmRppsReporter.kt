/*
 * Sends analytics for the RPPS confirmation screen: a fixed screen-view event and a payee-creation
 * event whose strings depend on success.
 */
package norvevex

import analytics.events2.ScreenTracker
import app.analytics7.AnalyticsReporter

class ConfirmRppsReporter(private val reporter: AnalyticsReporter) : ScreenTracker() {

    override fun logScreenView() {
        reporter.logEvent("Confirm Rpps", "User viewed ConfirmRpps")
    }

    fun logPayeeCreation(slug: String?, isCreated: Boolean) {
        // A null slug is sent as an empty string, so the key is always present.
        reporter.logEvent(
            if (isCreated) "rpps payee created" else "add rpps new biller error",
            if (isCreated) "created payee from RPPS" else "An error has occurred while trying to add a new Rpps biller",
            metadata = mapOf("slug" to (slug ?: ""))
        )
    }
}
