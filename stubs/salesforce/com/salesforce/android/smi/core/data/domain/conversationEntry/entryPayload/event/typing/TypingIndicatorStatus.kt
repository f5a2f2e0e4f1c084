// Stand-in for the Salesforce In-App Messaging SDK's TypingIndicatorStatus (SDK not served by Maven Central).
package com.salesforce.android.smi.core.data.domain.conversationEntry.entryPayload.event.typing

enum class TypingIndicatorStatus {
    Started,
    Stopped
}
