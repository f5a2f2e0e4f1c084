/*
 * Pairs an entry id string with a subject string; equality compares both fields.
 */
package gk

data class DatabaseConversationEntryParticipantCrossRef(
    val entryId: String,
    val subject: String)
