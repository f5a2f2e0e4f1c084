/*
 * Builds a conversation-entries query from one reference timestamp and a sort direction. The
 * public constructor turns them into a start/end window through the companion helpers and also
 * stores the direction's value.
 */
package com.salesforce.android.smi.network.internal.dto.request

import java.util.Date
import model.SortDirection

internal class QueryConversationEntriesRequest private constructor(
    val limit: Int,
    val entryTypeFilter: List<String>?,
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val direction: String?
) {
    constructor(
        limit: Int = 100,
        entryTypeFilter: List<String>? = null,
        timestamp: Long?,
        comparison: SortDirection
    ) : this(
        limit = limit,
        entryTypeFilter = entryTypeFilter,
        startTimestamp = startTimestampFor(comparison, timestamp),
        endTimestamp = endTimestampFor(comparison, timestamp),
        direction = comparison.value
    )

    companion object {
        private fun startTimestampFor(comparison: SortDirection, timestamp: Long?): Long? {
            // Ascending with timestamp 1000 gives start 1001, which leaves out the reference entry
            // itself. Any other direction, or a null timestamp, gives no lower bound.
            return if (comparison == SortDirection.Ascending) timestamp?.let { it + 1 } else null
        }

        private fun endTimestampFor(comparison: SortDirection, timestamp: Long?): Long? {
            // Descending with 1000 gives end 999, and a null timestamp gives no upper bound. Every
            // other direction caps the window at the current time in milliseconds.
            return if (comparison == SortDirection.Descending) timestamp?.let { it - 1 } else Date().time
        }
    }
}
