/*
 * Holds a conversation's UUID together with its inbound high-watermark entry identifier.
 */
package conversation.update

import java.util.UUID

data class ConversationInboundHighWatermarkUpdate(
    val identifier: UUID,
    val inboundHighWatermarkEntryId: String,
)
