// Stands in for the Salesforce in-app messaging SDK's ConversationClient (the UI kit calls it ConversationService): entries travel through the in-memory MessagingServer.
package core

import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversation.CoreConversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.participant.Participant
import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import java.io.File
import java.net.URLConnection
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import messagingserver.MessagingServer

class ConversationService internal constructor(
    private val coreClient: BusinessHoursSource,
    val conversationId: UUID,
) {
    private val endUser: Participant = CoreParticipant(subject = "EndUser", isLocal = true, role = "EndUser", displayName = "")

    /** The conversation, read again after every change on the server: Empty until a pre-chat submit opens it. */
    fun getEntries(): Flow<Result<Conversation>> =
        MessagingServer.changes.map { conversation(MessagingServer.preChatFields(conversationId), null) }

    /** The conversation's latest typing event (started or stopped), read again after every change on the server. */
    fun typingIndicators(): Flow<ConversationEntry> =
        MessagingServer.changes.map {
            MessagingServer.entries(conversationId).firstOrNull {
                it.payload is EntryPayload.TypingStartedIndicatorPayload || it.payload is EntryPayload.TypingStoppedIndicatorPayload
            }
        }.filterNotNull()

    /** The conversation's entries, newest first. */
    fun entries(): List<ConversationEntry> = MessagingServer.entries(conversationId)

    suspend fun sendText(text: String): Result<ConversationEntry> =
        send(Message.StaticContentMessage(id = newId(), content = StaticContentFormat.TextFormat(text)))

    suspend fun sendOptionItem(item: OptionItem): Result<ConversationEntry> {
        val selection = item as? OptionItem.SelectionsOptionItem
            ?: OptionItem.SelectionsOptionItem(item.optionId, (item as? OptionItem.TypedOptionItem)?.titleItem?.title)
        return send(
            Message.ChoicesResponseMessage(
                id = newId(),
                content = ChoicesResponseFormat.ChoicesResponseSelectionsFormat(listOf(selection)),
            )
        )
    }

    suspend fun sendFormMessage(message: Message.FormMessage): Result<ConversationEntry> = send(message)

    suspend fun uploadFile(file: File): Result<ConversationEntry> =
        sendAttachment(FileAsset.GenericAsset(newId(), file.name, URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"), file)

    suspend fun uploadPdf(file: File): Result<ConversationEntry> =
        sendAttachment(FileAsset.PdfAsset(newId(), file.name), file)

    /** Sends an entry again, as the user retries one that failed. */
    suspend fun submitEntry(entry: ConversationEntry, configuration: RemoteConfiguration): Result<ConversationEntry> =
        submitEntryDefault(entry)

    suspend fun submitEntryDefault(entry: ConversationEntry): Result<ConversationEntry> =
        if (MessagingServer.isClosed(conversationId)) Result.Error(IllegalStateException("Conversation $conversationId is closed"))
        else Result.Success(MessagingServer.send(entry))

    /**
     * Fills the hidden pre-chat fields through the registered provider and opens the conversation
     * with them and the visible fields. A visible field that fails its check stops the submit.
     */
    suspend fun submitDorveNo(configuration: RemoteConfiguration, createConversation: Boolean): Result<Conversation> {
        val visible = configuration.forms.flatMap { it.formFields }
        val invalid = visible.firstOrNull { it.validate() != PreChatErrorType.None }
        if (invalid != null) {
            invalid.errorType = invalid.validate()
            return Result.Error(IllegalArgumentException("Pre-chat field ${invalid.name}: ${invalid.errorType}"))
        }
        val hidden = configuration.forms.flatMap { it.hiddenFormFields }
        val filled = coreClient.hiddenPreChatValuesProvider?.fetch(hidden) ?: hidden
        if (createConversation) MessagingServer.open(conversationId, visible + filled)
        return conversation(visible + filled, configuration)
    }

    private fun conversation(fields: List<PreChatField>?, configuration: RemoteConfiguration?): Result<Conversation> =
        if (fields == null) Result.Empty
        else Result.Success(
            CoreConversation(
                identifier = conversationId,
                developerName = coreClient.configuration.developerName,
                participants = listOf(endUser),
                createdAt = MessagingServer.openedAt(conversationId) ?: System.currentTimeMillis(),
                inboundHighWatermarkEntry = null,
                outboundHighWatermarkEntry = null,
                dorveNoFields = fields,
                activeParticipants = listOf(endUser),
                lastActivity = MessagingServer.entries(conversationId, 1).firstOrNull(),
                dorveNoSubmissionTimestamp = MessagingServer.openedAt(conversationId),
                termsAndConditions = configuration?.termsAndConditions,
            )
        )

    /** Submits the pre-chat form asked for in the middle of a session, then sends the failed entry again. */
    suspend fun submitMidSessionDorveNo(entry: ConversationEntry, configuration: RemoteConfiguration): Result<ConversationEntry> =
        when (val submitted = submitDorveNo(configuration, true)) {
            is Result.Error -> submitted
            else -> submitEntryDefault(entry)
        }

    suspend fun markRead(entry: ConversationEntry): Result<Unit> {
        MessagingServer.markRead(conversationId, entry.entryId)
        // Success comes back whatever happens, unlike the SDK's ConversationClient, whose server
        // calls can return Result.Error when the request fails.
        return Result.Success(Unit)
    }

    /** Ends the conversation on the server; a later pre-chat submit opens it again. */
    suspend fun sendReset(): Result<Unit> {
        MessagingServer.close(conversationId)
        // This is a fixed Success as well, where the SDK's ConversationClient can return
        // Result.Error for a failed request.
        return Result.Success(Unit)
    }

    suspend fun refreshSession(): Result<List<ConversationEntry>> =
        Result.Success(MessagingServer.entries(conversationId))

    private fun sendAttachment(asset: FileAsset, file: File): Result<ConversationEntry> {
        val entryId = newId()
        asset.file = file
        asset.parentEntryId = entryId
        return send(
            Message.StaticContentMessage(
                id = entryId,
                content = StaticContentFormat.AttachmentsFormat(attachments = listOf(asset)),
            )
        )
    }

    private fun send(message: Message): Result<ConversationEntry> {
        if (MessagingServer.isClosed(conversationId)) {
            return Result.Error(IllegalStateException("Conversation $conversationId is closed"))
        }
        val entry = CoreConversationEntry(
            conversationId = conversationId,
            entryId = message.id,
            entryType = ConversationEntryType.Message,
            payload = EntryPayload.MessagePayload(message.id, message),
            sender = endUser,
            senderDisplayName = endUser.displayName,
            timestamp = System.currentTimeMillis(),
        )
        return Result.Success(MessagingServer.send(entry))
    }

    private fun newId() = UUID.randomUUID().toString()
}
