// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry

enum class ConversationEntryStatus(val value: Int) {
    Sending(0),
    Sent(1),
    Delivered(2),
    Read(3),
    Error(4);

    companion object {
        fun fromValue(value: Int): ConversationEntryStatus =
            entries.first { it.value == value }
    }
}
