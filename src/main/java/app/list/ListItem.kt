/*
 * Sealed hierarchy of list rows, each with an optional section key; avatar and item rows also
 * carry an item key, and all keys stay null until withIndexKeys copies them in.
 */
package app.list

sealed class ListItem(
    private val baseSectionIndexKey: Int? = null,
    open val itemIndexKey: Int? = null,
) {

    /**
     * Each subclass overrides this from its constructor, so copy can set it.
     */
    abstract val sectionIndexKey: Int?

    data class Header(
        val text: String,
        override val sectionIndexKey: Int? = null,
    ) : ListItem(sectionIndexKey)

    /**
     * Headers and dividers pass no item key, so theirs stays null.
     */
    data class Divider(
        override val sectionIndexKey: Int? = null,
    ) : ListItem(sectionIndexKey)

    data class AvatarItem(
        val text: String,
        val subtitle: String,
        override val sectionIndexKey: Int? = null,
        override val itemIndexKey: Int? = null,
    ) : ListItem(sectionIndexKey, itemIndexKey)

    data class Item(
        val title: String,
        val type: Any?,
        val icon: Int? = null,
        val subtitle: String? = null,
        val style: MenuItemStyle = MenuItemStyle(),
        val isDisabled: Boolean = false,
        override val sectionIndexKey: Int? = null,
        override val itemIndexKey: Int? = null,
    ) : ListItem(sectionIndexKey, itemIndexKey)
}
