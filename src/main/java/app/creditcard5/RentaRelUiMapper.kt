/*
 * Turns a RentaRel offer into the screen model that the generic offer view draws. createState
 * reads the offer entity and the agreement links, then assembles an intro header, a list of
 * disclosure rows, a footer and an agree button. Text comes from Android string resources through
 * the held Context. It is either resolved at once with loadString or wrapped with ofResource. One
 * header string is used as the test key for the intro, every row and the footer.
 */
package app.creditcard5

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.card.offer.BottomButtonInfo
import app.card.offer.LanteLixResult
import app.card.offer.LanteLixSubtitle
import app.card.offer.ContentItem
import app.card.offer.TextContent
import app.card.offer.resources.OfferResourceProvider
import app.lantelix.ui.LanteLixFooterUiState
import app.lantelix.ui.LanteLixHeaderUiState
import app.lantelix.ui.LanteLixFooterTestKeys as LanteLixTestKeys
import app.core.common.ofResource
import app.core.common.ofString
import app.core.common.annotatedText as textSourceFromAnnotatedString
import com.belrano.app.R
import app.locals.Palette
import app.locals.TextStyles
import app.offers.OffersState
import app.offers2.OfferEntity
import app.util.formatAmount
import entity.AgreementLinksEntity

/**
 * Maps raw offer data and app-specific resources into UI-ready [LanteLixResult.Result].
 */
class RentaRelUiMapper(
    private val context: Context
) : OfferResourceProvider {

    companion object

    /**
     * Resolves text at once through the held Context, so these values are plain strings when the
     * state is built.
     */
    private fun loadString(resId: Int): String = context.getString(resId)

    /**
     * Builds the state that createState passes as the footer: a summary line and one highlight
     * section, spaced 20dp, with test indices 2 for the summary and 1 for the sections under the
     * shared key.
     */
    private fun buildHeader(key: String) =
        LanteLixFooterUiState(
            spacing = 20.dp,
            testKeys = LanteLixTestKeys(
                key = key,
                summeryIndex = 2,
                sectionsIndex = 1
            ),
            summery = ofResource(R.string.credit_card_offer_summary_line),
            sections = listOf(
                loadString(R.string.credit_card_offer_section_highlight)
            ),
        )

    /**
     * Builds the intro block that createState places as the header, with title and subtitle
     * resolved now and 16dp spacing.
     */
    private fun buildIntro(key: String) =
        LanteLixHeaderUiState(
            key = key,
            title = loadString(R.string.credit_card_offer_intro_title),
            subTitle = loadString(R.string.credit_card_offer_intro_subtitle),
            spacing = 16.dp
        )

    /**
     * Builds the disclosure list in a fixed order: four rows (amount, pricing, products and
     * services, annual fee), each followed by a divider, then the terms paragraph, a spacer and
     * the agreement row, 11 entries in all. textStyle sets the font size of the four row titles,
     * and createState passes 30sp. The amount is converted to Double before formatAmount. Indices
     * 0 to 3 go to the four rows and 4 to the agreement row, while the terms row has none. The
     * opt-in covers the UrlAnnotation calls in the last row.
     */
    @OptIn(ExperimentalTextApi::class)
    private fun buildDisclosureItems(
        key: String,
        offer: OfferEntity,
        links: AgreementLinksEntity,
        textStyle: TextUnit,
    ): List<ContentItem> = buildList {
        // 1. Offer Amount Item
        add(
            ContentItem.Content(
                testKey = key,
                index = 0,
                title = TextContent.Text(
                    text = offer.amount.toDouble().formatAmount(),
                    fontSize = textStyle
                ),
                subtitle = LanteLixSubtitle(
                    text = loadString(R.string.card_offer_subtitle_offer_amount),
                    color = Palette.subtitleColor()
                ),
                content = ofResource(R.string.card_offer_content_offer_amount)
            )
        )
        // The next title is pricing followed by a literal percent sign, with no formatting, so a
        // pricing of 19.5 shows as "19.5%".
        add(ContentItem.Divider)

        // 2. Pricing Item
        add(
            ContentItem.Content(
                testKey = key,
                index = 1,
                title = TextContent.Text(
                    text = "${offer.pricing}%",
                    fontSize = textStyle
                ),
                subtitle = LanteLixSubtitle(
                text = loadString(R.string.card_offer_subtitle_pricing),
                color = Palette.subtitleColor()
                ),
                content = ofResource(R.string.card_offer_content_pricing)
            )
        )
        add(ContentItem.Divider)

        // 3. Products & Services
        add(
            ContentItem.Content(
                testKey = key,
                index = 2,
                title = TextContent.Text(
                    text = loadString(R.string.card_offer_title_products_services),
                    fontSize = textStyle
                ),
                subtitle = LanteLixSubtitle(
                    text = loadString(R.string.card_offer_subtitle_products_services),
                    color = Palette.subtitleColor()
                ),
                content = context.getString(R.string.card_offer_content_products_services).ofString()
            )
        )
        add(ContentItem.Divider)

        // 4. Annual Fee
        add(
            ContentItem.Content(
                testKey = key,
                index = 3,
                title = TextContent.Text(
                    text = loadString(R.string.card_offer_title_annual_fee),
                    fontSize = textStyle,
                ),
                subtitle = LanteLixSubtitle(
                    text = loadString(R.string.card_offer_subtitle_annual_fee),
                    color = Palette.subtitleColor()
                ),
                content = ofResource(R.string.card_offer_content_annual_fee)
            )
        )
        add(ContentItem.Divider)

        // 5. Terms and Conditions
        add(
            ContentItem.Content(
                testKey = key,
                title = TextContent.None,
                content = textSourceFromAnnotatedString {
                    // Every run in the terms paragraph uses this one size, so the caption text and
                    // the link text are both 16sp.
                    val fontSize = 16.sp
                    withStyle(TextStyles.caption().copy(color = Palette.textColor(), fontSize = fontSize)) {
                        append(loadString(R.string.card_offer_content_terms_conditions))
                    }

                    // Spaces are appended on their own because each resource string is appended
                    // exactly as stored.
                    append(" ")

                    // Attaches the terms tag and annotation strings to the text appended after
                    // this point, starting with the full-terms link text.
                    pushStringAnnotation(
                        tag = "terms tag",
                        annotation = "terms annotation"
                    )

                    // The link text keeps the title style and only has its size changed, so it
                    // does not take the caption colour used around it.
                    withStyle(TextStyles.title().copy(fontSize = fontSize)) {
                        append(loadString(R.string.card_offer_link_view_full_terms))
                    }

                    append(" ")

                    withStyle(TextStyles.caption().copy(color = Palette.textColor(), fontSize = fontSize)) {
                        append(loadString(R.string.card_offer_content_terms_conditions_end))
                    }
                },
                contentUniqueTestKey = loadString(R.string.tag_click_terms_and_conditions)
            )
        )
        // A spacer, not a divider, sets the agreement row apart from the terms paragraph.
        add(ContentItem.Spacer)

        add(
            ContentItem.Content(
                testKey = key,
                title = TextContent.None,
                index = 4,
                content = textSourceFromAnnotatedString {
                    // The agreement row is set at 14sp, smaller than the 16sp terms paragraph.
                    withStyle(TextStyles.caption().copy(color = Palette.linkColor(), fontSize = 14.sp)) {
                        append(loadString(R.string.card_offer_content_agreement_guarantor))
                    }

                    append(" ")

                    // Opens a URL annotation holding the agreement link, so the link text appended
                    // next carries that URL.
                    pushUrlAnnotation(UrlAnnotation(links.agreementLink))

                    withStyle(TextStyles.title().copy(fontSize = 14.sp)) {
                        append(loadString(R.string.card_offer_link_agreement))
                    }
                    // Closes the agreement URL annotation so that the connecting word between the
                    // two links has no URL.
                    pop()

                    withStyle(TextStyles.caption().copy(color = Palette.linkColor(), fontSize = 14.sp)) {
                        // The connector is padded with a space on each side inside a single styled
                        // run.
                        append(" " + loadString(R.string.card_offer_content_and) + " ")
                    }

                    // Same pattern for the second link, whose URL comes from guarantyLink.
                    pushUrlAnnotation(UrlAnnotation(links.guarantyLink))

                    withStyle(TextStyles.title().copy(fontSize = 14.sp)) {
                        append(loadString(R.string.card_offer_link_guaranty))
                    }
                },
            )
        )
    }

    /**
     * Precondition: the offer must be the RentaRel subtype, because any other subtype makes the
     * cast throw ClassCastException.
     */
    override fun toLanteLixResult(offer: OffersState.Offer): LanteLixResult = createState(offer as OffersState.Offer.RentaRel)

    fun createState(data: OffersState.Offer.RentaRel): LanteLixResult.Result {
        // Resolved once here and handed to every builder below.
        val key = loadString(R.string.credit_card_offer_header)
        // The offer figures and the agreement URLs both come from the same offerLinks object on
        // the offer.
        val offer = data.offerLinks.offerEntity
        val links = data.offerLinks.agreementLinksEntity

        // Items get 16dp padding on all sides, while dividers are inset 16dp only at start and
        // end. The button's text stays a resource reference, but its test key is resolved now.
        return LanteLixResult.Result(
            header = buildIntro(key),
            paddingItems = PaddingValues(16.dp),
            dividerPadding = PaddingValues(start = 16.dp, end = 16.dp),
            items = buildDisclosureItems(
                key = key,
                offer = offer,
                links = links,
                textStyle = 30.sp
            ),
            needScrollBottom = true,
            footer = buildHeader(key),
            buttonInfo = BottomButtonInfo(
                text = ofResource(R.string.i_agree),
                testKey = loadString(R.string.continue_button)
            ),
            listColor = Palette.listColor(),
        )
    }
}
