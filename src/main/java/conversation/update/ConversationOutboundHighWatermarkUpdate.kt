/*
 * Holds a conversation's UUID together with its outbound high-watermark entry identifier.
 */
package conversation.update

import java.util.UUID

data class ConversationOutboundHighWatermarkUpdate(
    val identifier: UUID,
    val outboundHighWatermarkEntryId: String,
)
