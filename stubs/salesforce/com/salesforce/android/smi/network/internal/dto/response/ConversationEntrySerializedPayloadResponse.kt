// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.internal.dto.response

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant

/**
 * A conversation entry as the messaging server sends it: the entry payload is still a JSON string.
 */
data class ConversationEntrySerializedPayloadResponse(
    val senderDisplayName: String,
    val sender: CoreParticipant,
    val payload: String,
    val entryType: ConversationEntryType,
    val identifier: String,
    val clientTimestamp: Long,
    val timestamp: Long
)
