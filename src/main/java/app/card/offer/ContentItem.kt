/*
 * Defines the row kinds a content list can render: titles, text entries with an optional subtitle,
 * dividers and spacers.
 */
package app.card.offer

import app.core.common.TextSource

@Suppress("UndocumentedPublicClass")
sealed class ContentItem {
    data class Title(
        val text: String,
        val testKey: String,
        val index: Int?,
        val suffix: String = "",
    ) : ContentItem()

    data class Content(
        val title: TextContent,
        val testKey: String,
        val content: TextSource?,
        val contentUniqueTestKey: String? = null,
        val subtitle: LanteLixSubtitle? = null,
        val index: Int? = null,
    ) : ContentItem()

    data object Divider : ContentItem()

    data object Spacer : ContentItem()
}
