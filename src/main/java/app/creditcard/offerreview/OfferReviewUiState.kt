/*
 * Immutable card content: title text, a drawable resource id, and a description source.
 */
package app.creditcard.offerreview

import androidx.annotation.DrawableRes
import app.core.common.TextSource

data class OfferReviewUiState(
    val title: String,
    @DrawableRes val image: Int,
    val description: TextSource,
)
