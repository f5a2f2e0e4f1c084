/*
 * Turns home screen interactions into analytics events. Each method makes one reporter call:
 * reportError for network errors, report with fixed or lightly derived strings for everything
 * else. QuickAction and AccountType are mapped to labels through when expressions that have no
 * else branch. Adding a case to either type therefore stops this code compiling until a label is
 * chosen. No state is kept between calls, so the methods can be called in any order.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter
import app.dashboard.AccountType
import app.products.QuickAction
import com.belrano.data.network.errors.NetworkError
import java.util.Locale

class HomeTracker(private val reporter: AnalyticsReporter) : ScreenTracker() {

    override fun trackScreenView() {
        reporter.report(
            eventName = "Home screen",
            "User viewed home screen"
        )
    }

    /**
     * Hands the error straight to the reporter's error path, while every other method in this
     * class builds its own event name and message.
     */
    fun trackError(error: NetworkError) = reporter.reportError(error)

    fun trackMoneyAction(action: QuickAction) {
        val name = when (action) {
            QuickAction.TransferMoney -> "Transfer money"
            // For example, DepositCheck yields the event "Deposit check" with message "deposit
            // check initiated". Locale.ENGLISH keeps the lowercasing independent of the device
            // language.
            QuickAction.DepositCheck -> "Deposit check"
            QuickAction.DepositCash -> "Deposit cash"
        }
        reporter.report(
            eventName = name,
            message = "${name.lowercase(Locale.ENGLISH)} initiated",
        )
    }

    fun trackRefresh() {
        reporter.report(
            eventName = "Start refresh home screen",
            message = "Start refresh home data"
        )
    }

    fun trackExploreItem(exploreItemState: AccountType) {
        val name = when (exploreItemState) {
            is AccountType.BusinessLoans -> "Business loans"
            is AccountType.BusinessInsurance -> "Business insurance"
            is AccountType.BusinessSolutions -> "Business solutions"
            is AccountType.CreditCard -> "Credit card"
            is AccountType.OnBoardingPaymentLink -> "Payment link"
            is AccountType.Xero -> "Xero"
        }
        // The event name is the same for every item, so the chosen item can only be told apart by
        // the message text.
        reporter.report(
            eventName = "Explore examplebank",
            message = "Explore item clicked: $name",
        )
    }

    fun trackLineOfCreditView() {
        reporter.report(
            eventName = "View Line of Credit",
            message = "View Line of Credit",
        )
    }

    fun trackLineOfCreditDashboard() {
        // Sends exactly the same name and message as MoveMoneyTracker.trackCreditDashboardNav, so
        // the data cannot show which screen the navigation started from.
        reporter.report(
            eventName = "Navigate to Line of Credit web dashboard",
            message = "Navigate to Line of Credit web dashboard",
        )
    }

    fun trackOfferButton(isSeeOffer: Boolean) {
        val msg = if (isSeeOffer) "User taps See offer button"
        else "User tap Dismiss button"
        reporter.report(
            eventName = msg,
            message = msg,
        )
    }

    fun trackLoadHomeData(isFirstTime: Boolean) {
        reporter.report(
            eventName = "Success load home data",
            message = "load home : ${if (isFirstTime) "first time" else " refreshed"}",
            )
    }
}
