package app.error3

/**
 * A search whose first page came back empty; carries the query that found nothing.
 */
data class SearchError(val query: String) : Throwable()
