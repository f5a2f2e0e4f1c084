/*
 * Sends the deposit-cash screen view through the ScreenTracker override, plus one tap event for
 * each cash deposit option.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class DepositCashReporter(
    private val reporter: AnalyticsReporter,
) : ScreenTracker() {
    override fun reportScreenView() {
        reporter.report(
            eventName = "Deposit cash view",
            eventDescription = "User landed on the deposit cash page.",
        )
    }

    /**
     * Tap events carry no params, so only the event name tells the ATM option apart from the
     * retail one.
     */
    fun reportAtmDepositTap() {
        reporter.report(
            eventName = "Deposit cash atm tap",
            eventDescription = "User tapped on deposit cash at atm (allpoint).",
        )
    }

    fun reportRetailDepositTap() {
        reporter.report(
            eventName = "Deposit cash retail location tap",
            eventDescription = "User tapped on deposit cash at retail location (greendot).",
        )
    }
}
