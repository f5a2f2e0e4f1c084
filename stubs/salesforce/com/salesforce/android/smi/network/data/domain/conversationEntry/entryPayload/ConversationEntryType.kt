// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

enum class ConversationEntryType {
    Message,
    ParticipantChanged,
    RoutingResult,
    RoutingWorkResult,
    DeliveryAcknowledgement,
    ReadAcknowledgement,
    TypingIndicator,
    TypingStartedIndicator,
    TypingStoppedIndicator,
    UnknownEntry,
}
