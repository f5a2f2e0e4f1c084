/*
 * Declares storage for the entries of a conversation, adding to the generic entity operations a
 * paged read of one conversation's entries, a timestamp for entry details, and updates by entry
 * id.
 */
package app.conversation

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import entry.EntryDetails
import java.util.UUID
import paging.PagedResult

abstract class ConversationEntryRepository<T : ConversationEntryInfo, U : ConversationInfo<T>> : EntityDao<T> {

    /**
     * Reads the entries of the conversation [conversationId] as a paged result.
     */
    abstract fun readPagedList(
        conversationId: UUID,
        timestamp: Long = Long.MAX_VALUE,
        isUpdating: Boolean = true
    ): PagedResult<T, U>

    abstract fun entryTimestamp(conversationEntry: EntryDetails): Long

    abstract suspend fun updateEntry(
        entryId: String,
        value: String,
        number: Int?
    )

    /**
     * Unlike updateEntry, which returns nothing, this reports its outcome as a Result that callers
     * must inspect for failure.
     */
    abstract suspend fun updateStatus(
        entryId: String,
        status: ConversationEntryStatus
    ): Result<Unit>

    companion object
}
