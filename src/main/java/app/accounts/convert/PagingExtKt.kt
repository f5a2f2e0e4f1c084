/*
 * Scroll helpers for a lazy list backed by paging: computing the current list position, and
 * scrolling to the top or to a given entry.
 */
package app.accounts.convert

import androidx.compose.foundation.lazy.LazyListState
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.ui.resources2.ConversationFeedItem as ChatEntry

fun LazyListState.pageIndexOf(): Int {
    // A partly scrolled first item counts as the next one.
    return if (this.firstVisibleItemScrollOffset == 0) {
        this.firstVisibleItemIndex
    } else {
        (this.firstVisibleItemIndex + 1)
            .coerceAtMost(this.layoutInfo.totalItemsCount - 1)
            .coerceAtLeast(0)
    }
}

fun LazyListState.isPrefetchable() : Boolean {
    return this.pageIndexOf() >= 5
}

suspend fun LazyListState.loadIfNeeded() {
    // The scroll is skipped when the list is already at the top.
    if (!this.canScrollBackward) return
    this.scrollToItem(0)
}

suspend fun LazyListState.refreshIfEligible(
    lazyItems: LazyPagingItems<*>,
    isLast: () -> Boolean,
) {
    val refreshDone = lazyItems.loadState.source.refresh is LoadState.NotLoading
    // Scrolls to the top only when isLast() holds and the source refresh is no longer loading.
    if (!(isLast() && refreshDone)) return
    this.loadIfNeeded()
}

suspend fun LazyListState.loadAroundEntry(
    targetId: String?,
    items: LazyPagingItems<ChatEntry>
) {
    // A null id, or an id not found in the loaded snapshot, scrolls to the top instead.
    val itemIndex = targetId?.let { items.indexOfEntry(it) }
    if (itemIndex != null) {
        this.scrollToItem(itemIndex)
    } else {
        this.loadIfNeeded()
    }
}
