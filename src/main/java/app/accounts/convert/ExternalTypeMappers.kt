package app.accounts.convert

import app.chatui.EntryWrapper
import app.ui.resources2.ResourceItem

// Uses the entry itself or its converted item when either already is a wrapper, otherwise wraps it.
fun ResourceItem.ConversationEntry.toWrapper(): EntryWrapper =
    this as? EntryWrapper ?: this.toEntryItem() as? EntryWrapper ?: EntryWrapper.EntryVariantC(this)

/**
 * Nests the receiver itself as itemsBlock of a new collection whose chainStatuses start empty.
 */
fun ResourceItem.ItemCollection.withEmptyCollection(): ResourceItem.ItemCollection =
    ResourceItem.ItemCollection(itemsBlock = this, chainStatuses = emptyList())
