// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat

sealed class Message(
    val messageType: ConversationEntryMessageType,
    routingAttributes: Map<String, Any?>?,
) {
    abstract val id: String
    abstract val inReplyToMessageId: String?
    abstract val content: MessageFormat
    abstract val responseTo: Message?
    abstract val channelAddressIdentifier: String?
    val routingAttributes: Map<String, Any>? =
        routingAttributes?.let { attributes -> buildMap { attributes.forEach { (key, value) -> if (value != null) put(key, value) } } }
    var isNewMessagingSession: Boolean? = null

    class StaticContentMessage(
        override val id: String,
        override val inReplyToMessageId: String? = null,
        override val content: StaticContentFormat,
        override val responseTo: Message? = null,
        override val channelAddressIdentifier: String? = null,
        routingAttributes: Map<String, Any?>? = null,
    ) : Message(ConversationEntryMessageType.StaticContentMessage, routingAttributes)

    class ChoicesMessage(
        override val id: String,
        override val inReplyToMessageId: String? = null,
        override val content: ChoicesFormat,
        override val responseTo: Message? = null,
        override val channelAddressIdentifier: String? = null,
        routingAttributes: Map<String, Any?>? = null,
    ) : Message(ConversationEntryMessageType.ChoicesMessage, routingAttributes)

    class ChoicesResponseMessage(
        override val id: String,
        override val inReplyToMessageId: String? = null,
        override val content: ChoicesResponseFormat,
        override val responseTo: Message? = null,
        override val channelAddressIdentifier: String? = null,
        routingAttributes: Map<String, Any?>? = null,
    ) : Message(ConversationEntryMessageType.ChoicesResponseMessage, routingAttributes)

    class FormMessage(
        override val id: String,
        override val inReplyToMessageId: String? = null,
        override val content: FormFormat,
        override val responseTo: Message? = null,
        override val channelAddressIdentifier: String? = null,
        routingAttributes: Map<String, Any?>? = null,
    ) : Message(ConversationEntryMessageType.FormMessage, routingAttributes)

    class FormResponseMessage(
        override val id: String,
        override val inReplyToMessageId: String? = null,
        override val content: FormResponseFormat,
        override val responseTo: Message? = null,
        override val channelAddressIdentifier: String? = null,
        routingAttributes: Map<String, Any?>? = null,
    ) : Message(ConversationEntryMessageType.FormResponseMessage, routingAttributes)

    enum class ConversationEntryMessageType {
        StaticContentMessage,
        ChoicesMessage,
        ChoicesResponseMessage,
        FormMessage,
        FormResponseMessage,
    }
}
