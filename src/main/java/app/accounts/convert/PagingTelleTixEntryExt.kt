/*
 * Collects chat feed paging data for Compose and looks entries up among the loaded items. The
 * collecting overload hands the refresh state, prepend state and item snapshot to a callback on
 * each composition. The lookups search itemSnapshotList, so only already-loaded items can be
 * found, and they return null instead of -1 or a missing item.
 */
package app.accounts.convert

import androidx.compose.runtime.Composable
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.chatui.EntryWrapper
import app.ui.resources2.ConversationFeedItem as ChatEntry
import chat.feed.TelleTixPagingState
import kotlinx.coroutines.flow.Flow
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry

@Composable
fun Flow<PagingData<ChatEntry>>.collectAsLazyPagingItems(
    updateBlock: (TelleTixPagingState) -> Unit
): LazyPagingItems<ChatEntry> {
    // With no arguments this resolves to the paging library's collector rather than to this
    // overload, so there is no recursion.
    val items = this.collectAsLazyPagingItems()

    // This runs on every composition of the caller, not only on change, so updateBlock can receive
    // the same state repeatedly.
    updateBlock(items.toEntrySnapshot())

    return items
}

fun LazyPagingItems<ChatEntry>.indexOfFirst(predicate: (ChatEntry?) -> Boolean): Int? {
    val index = itemSnapshotList.indexOfFirst(predicate)
    return if (index < 0) null else index
}

fun LazyPagingItems<ChatEntry>.indexOfEntry(entryId: String): Int? {
    return indexOfFirst { entry ->
        (entry as? ConversationEntry)?.entryId == entryId
    }
}

fun LazyPagingItems<ChatEntry>.toEntrySnapshot(): TelleTixPagingState {
    return TelleTixPagingState(
        refreshState = this.loadState.refresh,
        prependState = this.loadState.prepend,
        itemSnapshotList = this.itemSnapshotList,
    )
}

fun LazyPagingItems<ChatEntry>.entryAt(index: Int): ChatEntry? {
    // An index at or past the snapshot size returns null before get is reached.
    if (index >= itemSnapshotList.size) {
        return null
    }

    return get(index)  // Accessing entries from paging
}

fun LazyPagingItems<ChatEntry>.pinnedEntryAt(index: Int): EntryWrapper.Pinnable? {
    // Returns null for entries that are not pinnable and for pinnable entries that are not pinned.
    val entry = entryAt(index) as? EntryWrapper.Pinnable ?: return null
    return if (entry.isPinned) entry else null
}

/** Collects the feed's entries as lazy paging items, handing each load state to [updateState]. */
@Composable
fun collectPagingEntries(
    source: Flow<PagingData<ChatEntry>>,
    updateState: (TelleTixPagingState) -> Unit,
): LazyPagingItems<ChatEntry> = source.collectAsLazyPagingItems(updateBlock = updateState)
