/*
 * Turns credit-card transaction screen events into analytics reports: each tracked event passes a
 * fixed event name and description to the reporter's track, and network errors go unchanged to its
 * onError.
 */
package app.transactions.tracking

import analytics.events2.ScreenTracker
import app.accounts.ui.MenuAction
import app.analytics7.AnalyticsReporter
import com.belrano.data.network.errors.BvNetworkError

internal class CreditCardTransactionsTracker(private val reporter: AnalyticsReporter) : ScreenTracker(), AnalyticsTracker {
    override fun onLoadSuccess() = reporter.track("Success load CC transactions", "Load CC transactions finish successfully")

    override fun onSearchStart() = reporter.track("Start search", "User start search for cc-transactions")

    /**
     * Check-page views and menu action clicks are accepted here but report nothing for this
     * screen.
     */
    override fun onViewCheckPage(value: String) {}

    override fun onActionClick(action: MenuAction) {}

    override fun onError(bvError: BvNetworkError) = reporter.onError(bvError)

    override fun onScreenViewed() = reporter.track("Credit card Transactions screen", "User viewed CC Transactions screen")
}
