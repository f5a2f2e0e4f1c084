package entry

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation

/**
 * A row of the DatabaseEntries table: one participant change of a participant-changed entry.
 * A unitId of 0 is stored as NULL.
 */
data class EntryRecord(
    val entryId: String,
    val operation: ParticipantChangedOperation,
    val displayName: String,
    val unitId: Long
)
