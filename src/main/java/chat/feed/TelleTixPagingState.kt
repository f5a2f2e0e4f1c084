/*
 * Holds the refresh and prepend load states together with the latest snapshot of conversation feed
 * items. Its lookups scan that snapshot and return null while it is unset.
 */
package chat.feed

import app.chatui.EntryWrapper
import app.chatui.EntryWrapper as ResourceEntryWrapper
import app.ui.resources2.ConversationFeedItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.NetworkError
import androidx.paging.ItemSnapshotList
import androidx.paging.LoadState

data class TelleTixPagingState(
    val refreshState: LoadState = LoadState.NotLoading(false),
    val prependState: LoadState = LoadState.NotLoading(false),
    val itemSnapshotList: ItemSnapshotList<ConversationFeedItem>? = null
) {

    /**
     * Returns the first variant A entry whose id matches, or null when none matches.
     */
    fun findItemById(entryId: String): EntryWrapper.EntryVariantA? {
        return itemSnapshotList?.firstOrNull {
            it is EntryWrapper.EntryVariantA && it.entryId == entryId
        } as? EntryWrapper.EntryVariantA
    }

    // Returns the first failed entry, but only when it failed with an expectation error.
    fun findFailedEntry(): ResourceEntryWrapper.EntryVariantB? {
        val types = itemSnapshotList ?: return null

        val failedItem = types.indexOfFirst {
            it is ResourceEntryWrapper.EntryVariantB && it.isFailed()
        }

        if (failedItem == -1 ) return null

        val failedExpected = types.indexOfFirst {
            it is ResourceEntryWrapper.EntryVariantB && it.isFailed() && it.error is NetworkError.ExpectationFailedError
        }

        // Both scans find the same index only when the first failed entry is itself the
        // expectation error. With a failed entry of another error at index 2 and an expectation
        // failure at index 5, the indices differ and null is returned.
        return if (failedExpected == failedItem)
            types.getOrNull(failedItem) as ResourceEntryWrapper.EntryVariantB?
        else
            null
    }

    fun hasFailedEntry(): Boolean {
        return findFailedEntry() != null
    }
}
