package app.entity

/**
 * A row of the DatabaseParticipant table, keyed by [subject].
 */
data class ParticipantRecord(
    val subject: String,
    val isLocal: Boolean,
    val app: String?,
    val role: String?,
    val context: String?,
    val displayName: String
)
