// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.NetworkError
import com.salesforce.android.smi.network.data.domain.participant.Participant
import java.util.UUID

data class CoreConversationEntry(
    override val conversationId: UUID,
    override val entryId: String,
    override val entryType: ConversationEntryType,
    override val payload: EntryPayload,
    override val sender: Participant,
    override val senderDisplayName: String,
    override val timestamp: Long,
    override val status: ConversationEntryStatus = ConversationEntryStatus.Sending,
    override val error: NetworkError? = null,
    override val identifier: String = entryId,
    val transcriptedTimestamp: Long? = null
) : ConversationEntry
