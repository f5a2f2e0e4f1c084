package app.accounts.convert

/**
 * Enumeration of possible participant roles in a conversation.
 */
enum class ParticipantRole {
    Agent,
    Chatbot,
    EndUser,
    System;

    companion object {
        // Unknown or missing roles fall back to System.
        fun parse(role: String?): ParticipantRole {
            return try {
                // valueOf matches names exactly, case included, so "agent" or "AGENT" also fall
                // back to System.
                role?.let { valueOf(it) } ?: System
            } catch (_: Exception) {
                System
            }
        }
    }
}
