// Stands in for the Salesforce in-app messaging server (the conversation service the SDK talks to): in memory.
package messagingserver

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.prechat.InternalPreChatField
import com.salesforce.android.smi.network.data.domain.prechat.Labels
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.PreChatFieldType
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.DorveNoConfiguration
import com.salesforce.android.smi.network.internal.dto.response.businesshours.BusinessHoursInfo
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps each conversation's entries in the order they arrived. An entry the app sends is stored
 * with status Sent and the server's timestamp; listing returns the newest entry first.
 */
object MessagingServer {
    private val conversations = HashMap<UUID, MutableList<ConversationEntry>>()
    private val preChatValues = HashMap<UUID, Map<String, String>>()
    private val preChatFields = HashMap<UUID, List<PreChatField>>()
    private val openedAt = HashMap<UUID, Long>()
    private val closed = HashSet<UUID>()
    private val deviceTokens = LinkedHashSet<String>()
    private val deployments = HashMap<String, RemoteConfiguration>()
    private val hours = HashMap<String, BusinessHoursInfo>()
    private val version = MutableStateFlow(0)

    /** Counts every change, so clients know when to read the entries again. */
    val changes: StateFlow<Int> = version.asStateFlow()

    @Synchronized
    fun configure(developerName: String, configuration: RemoteConfiguration, businessHours: BusinessHoursInfo? = null) {
        deployments[developerName] = configuration
        if (businessHours == null) hours.remove(developerName) else hours[developerName] = businessHours
    }

    @Synchronized
    fun remoteConfiguration(developerName: String): RemoteConfiguration =
        deployments[developerName] ?: preChatDeployment()

    /**
     * A deployment nobody configured asks one question before a conversation opens, and carries the
     * customer's email, product and platform in hidden fields that the app fills.
     */
    private fun preChatDeployment() = RemoteConfiguration(
        listOf(
            DorveNoConfiguration(
                formFields = listOf(InternalPreChatField("Question", 0, Labels("Your question"), PreChatFieldType.Text, true, 255)),
                hiddenFormFields = listOf("Email", "Product", "Platform").mapIndexed { i, name ->
                    InternalPreChatField(name, i + 1, Labels(name), PreChatFieldType.Text, false, 255, isHidden = true)
                },
            )
        )
    )

    @Synchronized
    fun businessHours(developerName: String): BusinessHoursInfo? = hours[developerName]

    @Synchronized
    fun registerDevice(token: String) {
        deviceTokens.add(token)
    }

    @Synchronized
    fun deviceTokens(): List<String> = deviceTokens.toList()

    /** Opens the conversation with the pre-chat values the user and the app gave; a closed one opens again. */
    @Synchronized
    fun open(conversationId: UUID, fields: List<PreChatField>) {
        preChatValues[conversationId] = fields.associate { it.name to it.userInput }
        preChatFields[conversationId] = fields
        openedAt.getOrPut(conversationId) { System.currentTimeMillis() }
        closed.remove(conversationId)
        conversations.getOrPut(conversationId) { mutableListOf() }
        version.value++
    }

    @Synchronized
    fun preChatValues(conversationId: UUID): Map<String, String>? = preChatValues[conversationId]

    /** The pre-chat fields the conversation was opened with; null while it was never opened. */
    @Synchronized
    fun preChatFields(conversationId: UUID): List<PreChatField>? = preChatFields[conversationId]

    @Synchronized
    fun openedAt(conversationId: UUID): Long? = openedAt[conversationId]

    @Synchronized
    fun close(conversationId: UUID) {
        closed.add(conversationId)
        version.value++
    }

    @Synchronized
    fun isClosed(conversationId: UUID): Boolean = conversationId in closed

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
        version.value++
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
            version.value++
        }
    }
}
