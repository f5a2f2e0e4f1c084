package app.dorveno

/** How the pre-chat form shows: to start a conversation, mid-session, or as the receipt of what was sent. */
enum class DorveNoViewMode {
    ConversationStart,
    SessionStart,
    SubmissionReceipt,
}
