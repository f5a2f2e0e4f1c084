package app.chatui

import app.ui.resources2.ConversationFeedItem.ConversationEntryWrapper as EntryBase
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus

/**
 * Sealed, so a `when` over these three variants is exhaustive; each only forwards the entry.
 */
sealed class EntryWrapper(entry: ConversationEntry) : EntryBase(entry) {

    /** True when the entry could not be sent. */
    fun isFailed() = status == ConversationEntryStatus.Error

    /** An entry the feed can keep pinned at the top. */
    interface Pinnable {
        val isPinned: Boolean
    }

    class EntryVariantA(entry: ConversationEntry) : EntryWrapper(entry)

    class EntryVariantB(entry: ConversationEntry) : EntryWrapper(entry)

    class EntryVariantC(entry: ConversationEntry) : EntryWrapper(entry)

}
