/*
 * Sends analytics for the RPPS list screen, covering the screen view, fetch results and errors,
 * payee selection and the search steps.
 */
package norvevex

import analytics.events2.ScreenTracker
import app.analytics7.AnalyticsReporter

class RppsListReporter(private val reporter: AnalyticsReporter) : ScreenTracker() {

    override fun logScreenView() {
        reporter.logEvent("Rpps list", "User viewed RppsList")
    }

    fun logPayeesFetched(query: String, page: Int?) {
        // A null page is reported as 0, so it cannot be told apart from an explicit page 0.
        reporter.logEvent("fetch rpps payees list", "rpps payees list fetched",
            metadata = mapOf(
                "searchText" to query,
                "page" to (page ?: 0)
            )
        )
    }

    fun logFetchError() {
        reporter.logEvent("fetch rpps  list error", "rpps list not fetched")
    }

    fun logPayeeSelected(selected: String?) {
        // A null selection is sent as "Unknown" rather than an empty string, unlike the other
        // methods here.
        reporter.logEvent("RPPS selected", "RPPS payee selected from list",
            metadata = mapOf("selected" to (selected ?: "Unknown"))
        )
    }

    fun logSearchInitiated(query: String?) {
        // Both search events send a null query as an empty string.
        reporter.logEvent("search initiated", "User clicks on the search bar and initiates the search screen",
            metadata = mapOf("query" to (query ?: ""))
        )
    }

    fun logSearchSubmitted(query: String?) {
        reporter.logEvent("search submitted", "User enters string",
            metadata = mapOf("query" to (query ?: ""))
        )
    }
}
