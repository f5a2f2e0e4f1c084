/*
 * Models the items shown in a conversation feed: wrapped single entries, grouped entries, and two
 * marker items that carry only a timestamp. The two entry classes implement ConversationEntry by
 * forwarding to a wrapped entry, so they fit wherever an entry is expected. Every item also
 * supplies contentType, timestamp and keyId. Marker items get a random keyId per instance.
 */
package app.ui.resources2

import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.NetworkError
import com.salesforce.android.smi.network.data.domain.participant.Participant
import app.accounts.convert.toParticipant
import java.util.UUID

sealed interface ConversationFeedItem {
    /**
     * Forwarded properties read the wrapped entry on every access, but contentType, keyId,
     * localSender and needsReadReceipt are computed once at construction.
     */
    abstract class ConversationEntryWrapper(
        private val conversationEntry: ConversationEntry
    ) : ConversationEntry, ConversationFeedItem {
        override val conversationId: UUID
            get() = conversationEntry.conversationId
        override val entryId: String
            get() = conversationEntry.entryId
        override val entryType: ConversationEntryType
            get() = conversationEntry.entryType
        override val error: NetworkError?
            get() = conversationEntry.error
        override val identifier: String
            get() = conversationEntry.identifier
        override val payload: EntryPayload
            get() = conversationEntry.payload
        override val sender: Participant
            get() = conversationEntry.sender
        override val senderDisplayName: String
            get() = conversationEntry.senderDisplayName
        override val status: ConversationEntryStatus
            get() = conversationEntry.status
        override val timestamp: Long
            get() = conversationEntry.timestamp

        override val contentType: String = conversationEntry.entryType.name
        override val keyId: String = conversationEntry.identifier

        /**
         * Mutable flag, true by default; nothing in this class reads it.
         */
        var visible = true
        val localSender: Boolean = conversationEntry.sender.isLocal
        /**
         * True only for a Message entry from a non-local sender whose status is anything other
         * than Read; an entry from the local sender never needs one.
         */
        val needsReadReceipt: Boolean = !localSender
                && conversationEntry.status != ConversationEntryStatus.Read
                && conversationEntry.entryType == ConversationEntryType.Message
    }

    open class GroupedEntries(
        private val conversationEntry: ConversationEntry,
        private val entries: List<ConversationEntry>
    ) : ConversationEntry, ConversationFeedItem {
        override val conversationId: UUID
            get() = conversationEntry.conversationId
        override val entryId: String
            get() = conversationEntry.entryId
        override val entryType: ConversationEntryType
            get() = conversationEntry.entryType
        override val error: NetworkError?
            get() = conversationEntry.error
        override val identifier: String
            get() = conversationEntry.identifier
        override val payload: EntryPayload
            get() = conversationEntry.payload
        override val sender: Participant
            get() = conversationEntry.sender
        override val senderDisplayName: String
            get() = conversationEntry.senderDisplayName
        override val status: ConversationEntryStatus
            get() = conversationEntry.status

        override val contentType: String = conversationEntry.entryType.name
        /**
         * Unlike the wrapper, timestamp here is captured once at construction rather than
         * forwarded.
         */
        override val timestamp: Long = conversationEntry.timestamp
        /**
         * Each grouped entry is converted with toParticipant, so items holds the converted values
         * rather than the entries themselves.
         */
        val items = entries.map { it.toParticipant() }
        val hasItems = items.isNotEmpty()
        /**
         * The key gains a suffix from hasItems, so a group with identifier abc is keyed abc-true
         * when it has items and abc-false when empty.
         */
        override val keyId: String = "${conversationEntry.identifier}-$hasItems"
    }

    open class DateBreakHeader(
        override val timestamp: Long
    ) : ConversationFeedItem {
        final override val contentType: String = "DateBreakHeader"
        /**
         * A new random UUID per instance, so two headers with the same timestamp still get
         * distinct keys, and a rebuilt header never reuses an old key.
         */
        override val keyId: String = "${contentType}-${UUID.randomUUID()}"
    }

    open class DorveNoReceipt(
        override val timestamp: Long
    ) : ConversationFeedItem {
        final override val contentType: String = "DorveNoReceipt"
        /**
         * Same keying as DateBreakHeader: a new random UUID each time one is built.
         */
        override val keyId: String = "${contentType}-${UUID.randomUUID()}"
    }

    val contentType: String
    val timestamp: Long
    val keyId: String
}
