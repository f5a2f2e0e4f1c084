package app.listitem

import androidx.annotation.DrawableRes
import app.models.CardType

/**
 * Rows shown in a list.
 */
sealed class ListRowItem {
    /**
     * The default itemType is a fresh Any(), so two items left at that default never compare
     * equal.
     */
    data class ListItem(
        val title: String,
        val subtitle: String?,
        val key: String,
        @DrawableRes val leadingImage: Int,
        val trailingText: String? = null,
        val itemType: Any = Any()
    ) : ListRowItem()

    data class Label(
        val label: String,
        val text: String,
        val key: Int
    ) : ListRowItem()

    data object Divider : ListRowItem()

    /**
     * A card to be issued, with its limits written out in value.
     */
    data class CardItem(
        val label: String,
        val value: String,
        val title: String,
        @DrawableRes val iconResId: Int,
        val statusResId: String,
        val cardType: CardType,
    ) : ListRowItem()

}
