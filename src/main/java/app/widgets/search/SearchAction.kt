/*
 * Defines the closed set of side actions a search field can show next to its input. Each one pairs
 * a click callback with the icon, title and test-tag string resources that SearchView reads to
 * draw it.
 */
package app.widgets.search

import app.core.common.TextSource
import app.core.common.ofResource
import com.belrano.app.R

/**
 * The private constructor means the nested classes below are the only variants.
 */
internal sealed class SearchAction private constructor(
    val onClick: () -> Unit,
    val iconRes: Int,
    val title: TextSource,
    val descriptionRes: Int,
    val labelRes: Int,
) {
    class ClearAction(onClick: () -> Unit) : SearchAction(
        onClick = onClick,
        iconRes = R.drawable.ic_search_clear,
        title = 2132018058.ofResource(),
        descriptionRes = R.string.search_clear_description,
        labelRes = R.string.search_clear_label,
    )

    class Button(onClick: () -> Unit) : SearchAction(
        onClick = onClick,
        iconRes = R.drawable.ic_add,
        title = R.string.payee_add_header.ofResource(),
        descriptionRes = R.string.search_action_button_description_tag,
        labelRes = R.string.search_action_button_label_tag,
    )
}
