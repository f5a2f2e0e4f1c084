/*
 * Holds an item id and a parent id that, if omitted, defaults to a dash-prefixed form, so item 7
 * gives ItemWithInteractionsCrossRef-7.
 */
package gk

data class DatabaseItemWithInteractionsCrossRef(
    val itemId: Long,
    val parentId: String = "ItemWithInteractionsCrossRef-"+itemId
)
