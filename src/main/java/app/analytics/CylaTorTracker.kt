/*
 * Sends analytics events for a personal income screen through the injected reporter. The screen
 * view is one fixed event, and each submission or status-check state becomes a Submit Annual
 * Income event whose description names that state.
 */
package app.analytics

import analytics.events2.ScreenTracker
import app.analytics7.AnalyticsReporter
import income.AnnualIncomeState

class CylaTorTracker(private val reporter: AnalyticsReporter): ScreenTracker() {
	override fun trackScreenView() {
		reporter.track("Personal Income Screen", "User viewed Personal Income Screen")
	}

	fun reportSubmissionState(state: AnnualIncomeState) {
		// This when is an expression with no else branch, so every AnnualIncomeState case must map
		// to a message.
		val value = when (state) {
			is AnnualIncomeState.Submission.Loading -> "User is submitting annual income"
			is AnnualIncomeState.Submission.Error -> "User failed to submit annual income"
			is AnnualIncomeState.StatusCheck.Loading -> "User is checking status of annual income submission"
			is AnnualIncomeState.StatusCheck.Error -> "User failed to check status of annual income submission"
			is AnnualIncomeState.StatusCheck.Success -> "User successfully checked status of annual income submission"
		}
		reporter.track("Submit Annual Income", value)
	}
}
