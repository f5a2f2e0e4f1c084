/*
 * Turns general transaction screen events into analytics reports: each one passes a fixed event
 * name and a description to the reporter's track, and network errors go unchanged to its onError.
 */
package app.transactions.tracking

import analytics.events2.ScreenTracker
import app.accounts.ui.MenuAction
import app.analytics7.AnalyticsReporter
import com.belrano.data.network.errors.BvNetworkError

internal class TransactionsTracker(private val reporter: AnalyticsReporter) : ScreenTracker(), AnalyticsTracker {
	override fun onLoadSuccess() =
			reporter.track("Success load transactions", "Load transactions finish successfully")

	override fun onSearchStart() =
			reporter.track("Start search", "User start search for transactions")

	/**
	 * The check number goes into the description, so the event name stays the same whatever the
	 * value.
	 */
	override fun onViewCheckPage(value: String) =
			reporter.track("View check page clicked", "User click on view check page button, check number: $value")

	override fun onActionClick(action: MenuAction) =
			reporter.track("General transaction click action", "User clicked on ${action.name} action menu")

	override fun onError(bvError: BvNetworkError) = reporter.onError(bvError)

	override fun onScreenViewed() =
			reporter.track("General Transactions screen", "User viewed General Transactions screen")

}
