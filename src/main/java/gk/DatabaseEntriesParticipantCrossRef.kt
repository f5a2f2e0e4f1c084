/*
 * Pairs a numeric unit id with a subject string as one value record.
 */
package gk

data class DatabaseEntriesParticipantCrossRef(
    val unitId: Long,
    val subject: String
)
