// Stands in for the Salesforce in-app messaging server (the conversation service the SDK talks to): in memory.
package messagingserver

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import java.util.UUID

/**
 * Keeps each conversation's entries in the order they arrived. An entry the app sends is stored
 * with status Sent and the server's timestamp; listing returns the newest entry first.
 */
object MessagingServer {
    private val conversations = HashMap<UUID, MutableList<ConversationEntry>>()

    @Synchronized
    fun send(entry: ConversationEntry): ConversationEntry {
        val stored = CoreConversationEntry(
            conversationId = entry.conversationId,
            entryId = entry.entryId,
            entryType = entry.entryType,
            payload = entry.payload,
            sender = entry.sender,
            senderDisplayName = entry.senderDisplayName,
            timestamp = System.currentTimeMillis(),
            status = ConversationEntryStatus.Sent,
            identifier = entry.identifier,
        )
        conversations.getOrPut(entry.conversationId) { mutableListOf() }.add(stored)
        return stored
    }

    @Synchronized
    fun entries(conversationId: UUID, limit: Int = Int.MAX_VALUE): List<ConversationEntry> =
        conversations[conversationId].orEmpty().asReversed().take(limit)

    @Synchronized
    fun markRead(conversationId: UUID, entryId: String) {
        val list = conversations[conversationId] ?: return
        val index = list.indexOfFirst { it.entryId == entryId }
        if (index >= 0) {
            val entry = list[index]
            if (entry is CoreConversationEntry) list[index] = entry.copy(status = ConversationEntryStatus.Read)
        }
    }
}
