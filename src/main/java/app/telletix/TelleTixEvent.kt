package app.telletix

import app.connection.ConnectionEvents
import com.salesforce.android.smi.core.data.domain.conversationEntry.entryPayload.event.typing.TypingIndicatorStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import java.util.UUID

/**
 * Events that update the Chat Feed:
 *  - [EntryEvent.EntryReceived]: a conversation entry was received.
 *  - [EntryEvent.TypingIndicatorEvent]: the typing indicator of a conversation entry changed.
 *  - [ConnectionEvent]: the connection state changed.
 *  - [ErrorEvent]: an error occurred.
 */
sealed class TelleTixEvent {

    /**
     * Events tied to a conversation entry.
     */
    sealed class EntryEvent(private val uuid: UUID) : TelleTixEvent() {

        /**
         * The conversation ID of the entry.
         */
        val id: UUID
            get() = uuid

        /**
         * A received conversation entry.
         *
         * @property conversationEntry The received entry.
         */
        data class EntryReceived(val conversationEntry: ConversationEntry) : EntryEvent(conversationEntry.conversationId) {
            /**
             * Replaces the generated data class string with a shorter "Entry" label. The inherited
             * id is the entry's conversationId, not an ID of the entry itself.
             */
            override fun toString(): String = "Entry(conversationEntry=$conversationEntry)"
        }

        /**
         * A typing indicator update.
         *
         * @property conversationEntry The entry carrying the typing event.
         * @property status The typing indicator status.
         */
        data class TypingIndicatorEvent(
            val conversationEntry: ConversationEntry,
            val status: TypingIndicatorStatus,
        ) : EntryEvent(conversationEntry.conversationId) {
            /**
             * Labelled "TypingIndicator". As with EntryReceived, its id comes from the entry's
             * conversationId.
             */
            override fun toString(): String = "TypingIndicator(conversationEntry=$conversationEntry, status=$status)"
        }
    }

    /**
     * A change of the connection state.
     *
     * @property event The connection event.
     */
    data class ConnectionEvent(val event: ConnectionEvents.Changed) : TelleTixEvent() {
        override fun toString(): String = "Connection(event=$event)"
    }

    /**
     * An error with a message and its exception.
     *
     * @property message The error message.
     * @property exception The exception behind the error.
     */
    data class ErrorEvent(val message: String, val exception: Exception = Exception("Unknown Exception")) : TelleTixEvent() {
        /**
         * The string always contains an exception, by default one with the message "Unknown
         * Exception".
         */
        override fun toString(): String = "Error(message=$message, exception=$exception)"

        /**
         * The empty companion lets extension functions and properties be declared on
         * ErrorEvent.Companion.
         */
        companion object
    }
}
