/*
 * Sends one fixed analytics event per Move Money screen action, such as starting a check deposit
 * or transfer, opening the ATM locator, or managing payees and payments. Every method takes no
 * arguments, passes constant strings and keeps no state, so call order does not matter.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class MoveMoneyTracker(private val reporter: AnalyticsReporter) : ScreenTracker() {

    override fun trackScreenView() {
        reporter.report(
            eventName = "Move Money screen",
            message = "User viewed Move Money screen"
        )
    }

    fun trackDepositChecksStart() {
        // Event names differ in capitalization across methods: this one starts lowercase,
        // trackTransferStart starts uppercase. Filters on event names must match case exactly.
        reporter.report(
            eventName = "deposit checks initiated",
            message = "User initiates check deposit flow"
        )
    }

    fun trackAtmLocatorAccess() {
        reporter.report(
            eventName = "move money ATM locator accessed",
            message = "User views ATM locator from move money screen"
        )
    }

    fun trackDepositCashAccess() {
        reporter.report(
            eventName = "move money Deposit cash accessed",
            message = "User views Deposit cash from move money screen"
        )
    }

    fun trackDrawCreditLine() {
        reporter.report(
            eventName = "Draw Line of Credit",
            message = "Draw Line of Credit",
        )
    }

    fun trackCreditDashboardNav() {
        // Identical to HomeTracker.trackLineOfCreditDashboard in both name and message, so reports
        // of this navigation do not show which screen it came from.
        reporter.report(
            eventName = "Navigate to Line of Credit web dashboard",
            message = "Navigate to Line of Credit web dashboard",
        )
    }

    fun trackTransferStart() {
        reporter.report(
            eventName = "Transfer money initiated",
            message = "User initiates the transfer money"
        )
    }

    fun trackManagePayees() {
        reporter.report(
            eventName = "User accesses Manage Payees",
            message = "User accesses Manage Payees"
        )
    }

    fun trackManagePayments() {
        reporter.report(
            eventName = "User accesses Manage Payments",
            message = "User accesses Manage Payments"
        )
    }
}
