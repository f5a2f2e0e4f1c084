/*
 * Sends analytics events for the first transfer step, where the user chooses accounts, through the
 * injected reporter: the screen view, adding a bank account, a duplicate external account error,
 * and each chosen source and target account.
 */
package app.analytics.transfer

import analytics.events2.ScreenTracker
import app.analytics7.AnalyticsReporter

class TransferScreenTracker(private val reporter: AnalyticsReporter) : ScreenTracker() {
    override fun onScreenViewed() {reporter.report("Transfer money screen,Details",
        "User viewed transfer money screen,step 1 choose accounts")
    }

    fun trackDuplicateAccountError() {
        // The only event here that passes extra properties, tagging its source as external
        // accounts.
        reporter.report("plaid duplicate external account error",
            "user trying to add the same bank account twice", mapOf("from" to "external accounts"))
    }

    fun trackAddBankAccount() {
        reporter.report("transfer add bank account", "")
    }

    fun trackFromAccountSelected(accountName: String) {
        reporter.report(
            "transfer from selected",
            "User selects account to transfer money from : $accountName")
    }

    fun trackToAccountSelected(accountName: String) {
        reporter.report(
            "transfer to selected",
            "User selects account to transfer money to : $accountName")
    }

}
