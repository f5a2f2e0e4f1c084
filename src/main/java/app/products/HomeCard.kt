/*
 * Sealed set of UI states for the cards on the home screen; each variant is a data class, so
 * equality, hashing and copy follow its constructor fields.
 */
package app.products

import androidx.compose.ui.graphics.Color
import com.belrano.app.widgets.expandable.ExpandableBehavior
import ui.productstate.ProductStateInfo

sealed class HomeCard {
    /**
     * The debit card banner defaults to None and the suspended, dormancy and expandable fields
     * default to null, so callers pass them only when they apply.
     */
    data class HomeListItemCardUIState(
        val testKey: String,
        val type: ProductType,
        val title: HomeTextItem,
        val subtitle: HomeTextItem?,
        val balance: String?,
        val debitCardBannerUiState: DebitCardBannerState = DebitCardBannerState.None,
        val suspendedInfo: ProductStateInfo? = null,
        val dormancyInfo: ProductStateInfo? = null,
        val expendableBehavior: ExpandableBehavior? = null,
        val items: List<HomeListItemState>
    ) : HomeCard()

    data class ExploreCardUIState(
        val items: List<ProductOption>
    ) : HomeCard()

    data class FeatureNotSupportedCardUIState(
        val testKey: String,
        val title: String,
        val subtitle: String,
        val linkText: String,
        val signingLink: String
    ) : HomeCard()

    data class OfferPromotionCardUIState(
        val title: String,
        val subtitle: String,
        val buttonText: String,
        val iconBoxBackground: Color,
        val offerPromotionType: OfferType,
        val promotionSlug: String
    ) : HomeCard()
}
