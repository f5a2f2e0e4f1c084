package app.accounts.convert

import app.chatui.EntryWrapper
import app.ui.resources2.ConversationFeedItem as ResourceItem

// Uses the entry itself or its converted item when either already is a wrapper, otherwise wraps it.
fun ResourceItem.ConversationEntryWrapper.toWrapper(): EntryWrapper =
    this as? EntryWrapper ?: this.toEntryItem() as? EntryWrapper ?: EntryWrapper.EntryVariantC(this)

/**
 * Nests the receiver itself as itemsBlock of a new collection whose chainStatuses start empty.
 */
fun ResourceItem.GroupedEntries.withEmptyCollection(): ResourceItem.GroupedEntries =
    ResourceItem.GroupedEntries(conversationEntry = this, entries = emptyList())
