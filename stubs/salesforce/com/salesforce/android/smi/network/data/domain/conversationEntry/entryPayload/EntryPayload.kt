// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.entries.ParticipantChangedEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.EstimatedWaitTime
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingWorkType

sealed class EntryPayload(var entryType: ConversationEntryType) {
    abstract val id: String

    class MessagePayload(
        override val id: String,
        val abstractMessage: Message,
        val messageReason: MessageReason? = null,
    ) : EntryPayload(ConversationEntryType.Message)

    class ParticipantChangedPayload(
        override val id: String,
        val entries: List<ParticipantChangedEntry>,
    ) : EntryPayload(ConversationEntryType.ParticipantChanged)

    class RoutingResultPayload(
        override val id: String,
        val recordId: String,
        val failureType: RoutingFailureType,
        val routingType: RoutingType,
        val failureReason: String,
        val estimatedWaitTime: EstimatedWaitTime,
    ) : EntryPayload(ConversationEntryType.RoutingResult) {
        var isEwtAvailable: Boolean = false
    }

    class RoutingWorkResultPayload(
        override val id: String,
        val workType: RoutingWorkType,
    ) : EntryPayload(ConversationEntryType.RoutingWorkResult)

    class AcknowledgeDeliveryPayload(
        override val id: String,
        val acknowledgedConversationEntryIdentifier: String,
        val acknowledgementTimestamp: Long,
    ) : EntryPayload(ConversationEntryType.DeliveryAcknowledgement)

    class AcknowledgeReadPayload(
        override val id: String,
        val acknowledgedConversationEntryIdentifier: String,
        val acknowledgementTimestamp: Long,
    ) : EntryPayload(ConversationEntryType.ReadAcknowledgement)

    class TypingIndicatorPayload(
        override val id: String,
        val startedTimestamp: Long,
    ) : EntryPayload(ConversationEntryType.TypingIndicator)

    class TypingStartedIndicatorPayload(
        override val id: String,
    ) : EntryPayload(ConversationEntryType.TypingStartedIndicator)

    class TypingStoppedIndicatorPayload(
        override val id: String,
    ) : EntryPayload(ConversationEntryType.TypingStoppedIndicator)

    class UnknownEntryPayload(
        override val id: String,
    ) : EntryPayload(ConversationEntryType.UnknownEntry)
}
