/*
 * Pairs a UUID identifier with a subject string, compared field by field.
 */
package gk

import java.util.UUID

data class DatabaseConversationParticipantCrossRef(
    val identifier: UUID,
    val subject: String)
