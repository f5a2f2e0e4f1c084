package app.widgets.search

import app.core.common.TextSource
import app.core.common.ofResource

/**
 * The constructor is private, so only the nested subclasses can define actions. Each one fixes its
 * icon, title and tag resources.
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
        iconRes = 2131230900,
        title = 2132018058.ofResource(),
        descriptionRes = 2132019780,
        labelRes = 2132019781,
    )
}
