/*
 * Sends analytics for the first RPPS info screen: a screen view, the biller verification inputs
 * and the verification outcome.
 */
package norvevex

import analytics.events2.ScreenTracker
import app.analytics7.AnalyticsReporter

class RppsFirstInfoReporter(private val reporter: AnalyticsReporter) : ScreenTracker() {

    override fun logScreenView() {
        reporter.logEvent("Rpps First info", "User viewed RppsFirstInfo")
    }

    fun logBillerVerification(billerRppsId: String?, zip: String?, accountNumber: String?) {
        // Each null input is sent as an empty string, so all three keys are always present.
        reporter.logEvent("RPPS biller verification", "will verify RPPS biller with parameters:",
            metadata = mapOf(
                "billerRppsId" to (billerRppsId ?: ""),
                "zip" to (zip ?: ""),
                "accountNumber" to (accountNumber ?: "")
            )
        )
    }

    fun logPayeeVerification(verified: Boolean) {
        // Both strings passed are the same on each branch.
        reporter.logEvent(
            if (verified) "Rpps payee verified" else "rpps biller verification error",
            if (verified) "Rpps payee verified" else "rpps biller verification error"
        )
    }
}
