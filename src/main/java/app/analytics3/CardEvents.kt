/*
 * Turns card-related user actions into analytics events. Each public method calls reporter.report
 * with a fixed event name and description, and some add an attribute map whose Boolean flags are
 * sent as the strings "true" or "false". The lock and unlock events are private and reached only
 * through trackCardLockToggle, so callers choose the event with one flag. No state is kept between
 * calls.
 */
package app.analytics3

import app.analytics7.AnalyticsReporter

class CardEvents(private val reporter: AnalyticsReporter) {
    /**
     * Kept private; the lock flag in trackCardLockToggle decides whether this event or the unlock
     * event is sent.
     */
    private fun trackCardLock(isVirtual: Boolean, success: Boolean) =
        reporter.report(
            "Card Lock",
            "User clicks to lock a card",
            mapOf(
                "isVirtual" to isVirtual.toString(),
                "success" to success.toString()
            )
        )

    private fun trackCardUnlock(isVirtual: Boolean, success: Boolean) =
        reporter.report(
            "Card UnLock",
            "User clicks to unlock a card",
            mapOf(
                "isVirtual" to isVirtual.toString(),
                "success" to success.toString()
            )
        )

    fun trackActivateFailed() =
        reporter.report(
            "Card activate failed",
            "User failed to activate physical card",
        )

    fun trackActivateSuccess() =
        reporter.report(
            "Card activate success",
            "User successfully activates physical card",
        )

    fun trackActivateClick() = reporter.report(
        "Card Activate",
        "User clicks to activate physical card",
    )

    /**
     * Pairs with trackCcPostRequestImage, which reports the first call for the card details image;
     * this method and the next report the second call and its error.
     */
    fun trackCcImageSecondCall() =
        reporter.report(
            "Get CC Image URL",
            "Second call for CC details image"
        )

    fun trackCcImageSecondCallError() =
        reporter.report(
            "Get CC Image URL ERROR",
            "ERROR during second call for CC details image"
        )

    /**
     * For example, lock = true, isVirtual = false, success = true sends "Card Lock" with isVirtual
     * "false" and success "true"; lock = false sends "Card UnLock" with the same attributes.
     */
    fun trackCardLockToggle(lock: Boolean, isVirtual: Boolean, success: Boolean) {
        if (lock) trackCardLock(isVirtual, success)
        else trackCardUnlock(isVirtual, success)
    }

    fun trackCcPostRequestImage() =
        reporter.report("CC Post Request Image", "First call for CC details image")

    fun trackCcPostRequestImageError() = reporter.report(
        "CC Post Request Image ERROR",
        "ERROR during first call for CC details image",
    )

    fun trackReportDamage() = reporter.report(
        "Card Report Damage",
        "User clicks to report a physical card as damage",
    )

    fun trackReportLost() = reporter.report(
        "Card Lost",
        "User clicks to report a physical card as lost",
    )

    fun trackReportStolen(isVirtual: Boolean) =
        reporter.report(
            "Card Stolen",
            "User clicks to report a card as stolen",
            mapOf("isVirtual" to isVirtual.toString())
        )

    /**
     * Uses the same text for name and description; status is passed through unchanged as an
     * attribute.
     */
    fun trackReportLostStolenDamaged(isVirtual: Boolean, status: String) = reporter.report(
        "User reports card as lost, stolen or damaged",
        "User reports card as lost, stolen or damaged",
        mapOf("isVirtual" to isVirtual.toString(), "status" to status)
    )

    fun trackManagementPageViewed(isVirtual: Boolean) = reporter.report(
        "Credit Card Management page viewed",
        "User lands on card management page in profile & settings",
        mapOf("isVirtual" to isVirtual.toString())
    )
}
