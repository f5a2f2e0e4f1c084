package app.accounts.convert

import app.ui.resources2.ConversationFeedItem as ChatItem
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import core.ConversationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/** The throttled send actions of this conversation, shared by every caller of the same service. */
internal fun ConversationService.getSessionStore(): ConversationActions = ConversationActions.getInstance(this)

/** The time the chat feed opened this conversation, in milliseconds. */
fun ConversationService.getCurrentTimestamp(): Long = System.currentTimeMillis()

/**
 * The typing indicator of this conversation as a feed group: the typing participant's entry while
 * one types, no entries once typing stops.
 */
fun ConversationService.createConversationFlow(scope: CoroutineScope): Flow<ChatItem.GroupedEntries> =
    typingIndicators().map { entry ->
        ChatItem.GroupedEntries(
            conversationEntry = entry,
            entries = if (entry.payload is EntryPayload.TypingStartedIndicatorPayload) listOf(entry) else emptyList(),
        )
    }.shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

/** The number of messages from the other side that are not read yet, after every change of [conversation]. */
fun ConversationService.processConversationFlow(conversation: Flow<Result<Conversation>>): Flow<Int> =
    conversation.map { entries().count { it.isUnreadMessage() } }

/** True after a change of [conversation] while a message from the other side is not read yet. */
fun ConversationService.filterNewerEntries(conversation: Flow<Result<Conversation>>): Flow<Boolean> =
    conversation.map { entries().any { it.isUnreadMessage() } }

private fun com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry.isUnreadMessage() =
    !sender.isLocal && entryType == ConversationEntryType.Message && status != ConversationEntryStatus.Read
