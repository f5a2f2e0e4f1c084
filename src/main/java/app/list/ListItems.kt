/*
 * Walks the list once, copying each row with keys from two running counters; the when covers every
 * subclass, so it needs no else.
 */
package app.list

/**
 * Assigns section keys (advanced after each divider) and item keys (restarted at each header).
 */
fun List<ListItem>.withIndexKeys(): List<ListItem> {
    val keyedList = ArrayList<ListItem>(size)

    var sectionIndexKey = 0
    var itemIndexKey = 0

    forEach { item ->
        val newItem = when (item) {
            is ListItem.Header -> {
                // Only headers reset item keys, so [Header, Item, Divider, Item] gets section keys
                // 0,0,0,1 and item keys 0 then 1.
                itemIndexKey = 0
                item.copy(sectionIndexKey = sectionIndexKey)
            }
            is ListItem.AvatarItem -> {
                item.copy(sectionIndexKey = sectionIndexKey, itemIndexKey = itemIndexKey++)
            }
            is ListItem.Divider ->
                item.copy(sectionIndexKey = sectionIndexKey++)
            is ListItem.Item -> {
                item.copy(sectionIndexKey = sectionIndexKey, itemIndexKey = itemIndexKey++)
            }
        }
        keyedList.add(newItem)
    }
    return keyedList
}
