package app.accounts.convert

import core.ConversationService

/** The throttled send actions of this conversation, shared by every caller of the same service. */
internal fun ConversationService.getSessionStore(): ConversationActions = ConversationActions.getInstance(this)

/** The time the chat feed opened this conversation, in milliseconds. */
fun ConversationService.getCurrentTimestamp(): Long = System.currentTimeMillis()
