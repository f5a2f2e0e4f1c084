// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.NetworkError
import com.salesforce.android.smi.network.data.domain.participant.Participant
import java.util.UUID

interface ConversationEntry {
    val conversationId: UUID
    val entryId: String
    val entryType: ConversationEntryType
    val error: NetworkError?
    val identifier: String
    val payload: EntryPayload
    val sender: Participant
    val senderDisplayName: String
    val status: ConversationEntryStatus
    val timestamp: Long
}

/** The entry's message, when its payload is a message. */
val ConversationEntry.message: com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message?
    get() = (payload as? com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload.MessagePayload)?.abstractMessage
