/*
 * Holds one conversation message entry: its id, message and format types, and optional text, label
 * and reason.
 */
package database.model

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.MessageReason
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat

/**
 * The two type fields can be reassigned after construction, but the id, text, label and reason
 * cannot.
 */
class ConversationEntry2(
    val entryId: String,

    var messageType: Message.ConversationEntryMessageType,
    var formatType: MessageFormat.FormatType,
    val text: String?,

    val label: String?,

    val reason: MessageReason?
)
