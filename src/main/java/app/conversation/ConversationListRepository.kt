/*
 * Declares storage for conversations: a lookup by id, limited page reads, a check for changes
 * since a time, and saving of inbound and outbound high-watermark updates. It inherits
 * processValue and processAll, which update the entity and return 0 when an insert returns -1.
 */
package app.conversation

import kotlinx.coroutines.flow.Flow
import conversation.update.ConversationInboundHighWatermarkUpdate
import conversation.update.ConversationOutboundHighWatermarkUpdate
import java.util.UUID

abstract class ConversationListRepository<T : ConversationInfo<U>, U : ConversationEntryInfo> :
    BackoffRepository<T>() {

    abstract suspend fun find(
        conversationId: UUID
    ):T?

   abstract suspend fun readList(
        limit: Int,
        conversationId: UUID? = null,
        timestamp: Long = Long.MAX_VALUE,
        isUpdating: Boolean = false,
        isPaging: Boolean = true
    ): Result<ConversationPage<T, U>>

    /**
     * Takes the same parameters and defaults as readList, but delivers its pages as a Flow of
     * Results.
     */
    abstract fun readListAsFlow(
        limit: Int,
        conversationId: UUID? = null,
        timestamp: Long = Long.MAX_VALUE,
        isUpdating: Boolean = false,
        isPaging: Boolean = true
    ): Flow<Result<ConversationPage<T, U>>>

   abstract suspend fun updatedSince(
        conversationId: UUID,
        updateTime: Long
    ): Boolean

    abstract suspend fun saveConversationUpdate(channelUpdateHighWatermark: ConversationInboundHighWatermarkUpdate): Long

    abstract suspend fun saveConversationEntryUpdates(channelUpdateHighWatermark: ConversationOutboundHighWatermarkUpdate): List<Long>

    companion object
}
