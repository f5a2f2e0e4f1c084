/*
 * Banner state for a debit card: either no banner, or an ordered-or-shipped banner carrying an
 * HTML title and the card's slug and id.
 */
package app.products

sealed class DebitCardBannerState {
    data object None : DebitCardBannerState()
    data class OrderedOrShipped(
        val titleHtml: String,
        val isShipped: Boolean,
        val debitCardSlug: String,
        val debitCardId: String
    ) : DebitCardBannerState()
}
