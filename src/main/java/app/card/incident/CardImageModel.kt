/*
 * Identifies a card image by slug, and the subtype picks which image component renders it.
 */
package app.card.incident

sealed class CardImageModel(val slug: String) {
    class RemoteCardImage(slug: String) : CardImageModel(slug = slug)
    class LocalCardImage(slug: String) : CardImageModel(slug = slug)
}
