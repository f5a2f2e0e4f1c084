/*
 * Builds the display model for the pre-approval offer screen from string and drawable resources.
 * The offer passed in is only used for its type. The header, three detail rows, a disclaimer block
 * and a see-details button are each built by a private helper and put together into one
 * LanteLixResult.Result. Texts resolved through resolveString become fixed strings in the current
 * locale when mapping runs, while the ofResource values stay as resource references.
 */
package runtime

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lantelix.ui.LanteLixFooterUiState
import app.lantelix.ui.LanteLixHeaderUiState
import app.lantelix.ui.LanteLixFooterTestKeys as LanteLixTestKeys
import app.core.common.ofResource
import app.card.offer.resources.OfferResourceProvider
import com.belrano.app.R
import app.card.offer.BottomButtonInfo
import app.card.offer.LanteLixResult
import app.card.offer.ContentItem
import app.card.offer.TextContent
import app.offers.OffersState
import app.locals.Palette

class PreApprovalOfferMapper(
    private val context: Context
) : OfferResourceProvider {
    /**
     * The cast requires a PreApprovalOffer; any other offer type throws ClassCastException here.
     */
    override fun toLanteLixResult(offer: OffersState.Offer): LanteLixResult.Result {
        return mapOfferData(offer as OffersState.Offer.PreApprovalOffer)
    }

    fun mapOfferData(data: OffersState.Offer.PreApprovalOffer): LanteLixResult.Result {
        // The resolved step-three title string becomes the shared test key for the header, every
        // detail row and the footer test keys.
        val testTag = resolveString(R.string.cco_offer__step_three_title)

        val stepThreeTitle = buildTitleSection(testTag)
        val stepThreePadding = PaddingValues(top = 20.dp)
        val offerItemPadding = PaddingValues(0.dp)
        val dividerColor = Palette.listColor
        val offerItems = buildOfferItems(
            testTag = testTag,
            detailFontSize = 16.sp
        )
        // The disclaimer block from buildButtonSection is passed as the result's footer. The
        // BottomButtonInfo named footer goes to buttonInfo instead.
        val rewardsSection = buildButtonSection(testTag)
        val footer = BottomButtonInfo(
            text = R.string.cco_offer_btn_see_details__text.ofResource(),
            testKey = resolveString(R.string.cco_offer_btn_see_details__test_tag)
        )

        // needScrollBottom is fixed to false for this offer.
        return LanteLixResult.Result(
            header = stepThreeTitle,
            dividerPadding = stepThreePadding,
            paddingItems = offerItemPadding,
            listColor = dividerColor,
            items = offerItems,
            footer = rewardsSection,
            buttonInfo = footer,
            needScrollBottom = false
        )
    }

    /**
     * The title and subtitle are resolved to strings now, with no spacing, and the header is keyed
     * by the shared test tag.
     */
    private fun buildTitleSection(testTag: String) = LanteLixHeaderUiState(
        title = resolveString(R.string.cco_offer_step_three_title__text),
        subTitle = resolveString(R.string.cco_offer_step_three_subtitle__text),
        spacing = 0.dp,
        key = testTag,

        )

    /**
     * Returns three rows with indices 0, 1 and 2 that share one font size and one test key. The
     * row titles are resolved strings, while the details stay as resource references.
     */
    private fun buildOfferItems(
        testTag: String,
        detailFontSize: TextUnit
    ): List<ContentItem.Content> {
        return listOf(
            ContentItem.Content(
                title = TextContent.ImageText(
                    image = R.drawable.ic_card_offer_step_three_list_item_one,
                    text = resolveString(R.string.cco_offer_step_three_list_item_one_title__text),
                    fontSize = detailFontSize
                ),
                testKey = testTag,
                content = R.string.cco_offer_step_three_list_item_one_details__text.ofResource(),
                index = 0
            ),
            ContentItem.Content(
                title = TextContent.ImageText(
                    image = R.drawable.ic_card_offer_icon_global,
                    text = resolveString(R.string.cco_offer_step_three_list_item_two_title__text),
                    fontSize = detailFontSize
                ),
                testKey = testTag,
                content = R.string.cco_offer_step_three_list_item_two_details__text.ofResource(),
                index = 1
            ),
            ContentItem.Content(
                title = TextContent.ImageText(
                    image = R.drawable.ic_card_offer_step_three_list_item_three,
                    text = resolveString(R.string.cco_offer_step_three_list_item_three_title__text),
                    fontSize = detailFontSize
                ),
                testKey = testTag,
                content = R.string.cco_offer_step_three_list_item_three_details__text.ofResource(),
                index = 2
            )
        )
    }

    /**
     * Two disclaimer paragraphs become sections under a resource title, with a verification note
     * as summery. Test key indices 1, 2 and 3 mark the title, sections and summery under the
     * shared key.
     */
    private fun buildButtonSection(testTag: String): LanteLixFooterUiState = LanteLixFooterUiState(
        title = R.string.cco_offer_custom_info_title__text.ofResource(),
        spacing = 50.dp,
        sections = listOf(
            resolveString(R.string.cco_offer_step_three_pre_approved_disclaimer_description__text),
            resolveString(R.string.cco_offer_step_three_pre_approved_disclaimer_two__text)
        ),
        summery = R.string.cco_offer_step_three_call_verification_disclaimer__text.ofResource(),
        testKeys = LanteLixTestKeys(
            key = testTag,
            titleIndex = 1,
            sectionsIndex = 2,
            summeryIndex = 3
        ),
    )

    /**
     * Context.getString throws Resources.NotFoundException if the id has no matching string.
     */
    private fun resolveString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

}
