/*
 * Builds the full card state for a pricing-and-terms offer screen: a header, an ordered list of
 * loan detail rows and a footer info card. The router entry point toLanteLixResult narrows the
 * generic offer and hands it to buildState. buildState resolves one test key and passes it to all
 * three builders, so every part of the card shares the same key prefix. Styled paragraphs are
 * built with annotated-string builders that alternate body style for headings and caption style
 * for values, all at 16 sp.
 */
package app.ui.about

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.card.offer.LanteLixResult
import app.card.offer.LanteLixSubtitle
import app.card.offer.ContentItem
import app.card.offer.TextContent
import app.lantelix.ui.LanteLixFooterUiState
import app.lantelix.ui.LanteLixHeaderUiState
import app.lantelix.ui.LanteLixFooterTestKeys as LanteLixTestKeys
import app.core.common.ofResource
import app.core.common.annotatedText as textSourceFromAnnotatedString
import app.core.common.ofString
import app.locals.Palette
import app.locals.TextStyles
import app.offers.OffersState
import com.belrano.app.R
import app.card.offer.resources.OfferResourceProvider
import app.util.formatAmount

/**
 * Turns a pricing-and-terms offer into card UI state. The amount is the offer's; every other
 * visible string is read from the context's resources each time a state is built.
 */
internal class AboutStateMapper(
    private val resolver: Context,
) : OfferResourceProvider {

    /**
     * Callers must pass a PricingAndTerms offer. The unchecked cast throws ClassCastException for
     * any other OffersState.Offer subtype, so no other offer kind can be mapped here.
     */
    override fun toLanteLixResult(offer: OffersState.Offer): LanteLixResult.Result {
        return buildState(offer as OffersState.Offer.PricingAndTerms)
    }

    /**
     * Builds the footer card. Its title holds two heading/label pairs and its summery holds the
     * description paragraph. The test key is the one shared with the header and rows, and
     * titleIndex 1 and summeryIndex 2 are passed unchanged into the test keys.
     */
    private fun buildInfoCard(testKey: String) = LanteLixFooterUiState(
        testKeys = LanteLixTestKeys(
            key = testKey,
            titleIndex = 1,
            summeryIndex = 2,
        ),
        title = textSourceFromAnnotatedString {
            // Each pair is a body-styled heading followed by a caption-styled label. Both are
            // recoloured to the text colour at 16 sp, so only the font styling taken from
            // TextStyles differs between them.
            withStyle(style = TextStyles.body.copy(Palette.textColor, 16.sp)) {
                append(getString(R.string.important_information))
            }
            // The space is appended outside both styled spans, so it keeps the builder's default
            // style rather than taking either neighbour's.
            append(" ")
            withStyle(style = TextStyles.caption.copy(Palette.textColor, 16.sp)) {
                append(getString(R.string.important_information_important_notice_label))
            }

            // The two newlines leave a blank line between the notice pair and the why pair.
            append("\n\n")
            withStyle(style = TextStyles.body.copy(Palette.textColor, 16.sp)) {
                append(getString(R.string.important_information_why))
            }
            append(" ")
            withStyle(style = TextStyles.caption.copy(Palette.textColor, 16.sp)) {
                append(getString(R.string.important_information_why_label))
            }
        },
        summery = textSourceFromAnnotatedString {
            withStyle(style = TextStyles.body.copy(Palette.textColor, 16.sp)) {
                append(getString(R.string.important_information_description))
            }
        },
        spacing = 25.dp,
    )

    /**
     * The header's strings come from resources, and the shared test key becomes the header's key
     * so it matches the prefix used by the rows and the footer.
     */
    private fun buildHeader(testKey: String) = LanteLixHeaderUiState(
        title = getString(R.string.about_your_application),
        subTitle = getString(R.string.about_your_application_subtitle),
        spacing = 16.dp,
        key = testKey,
    )

    private fun buildSections(testKey: String, data: OffersState.Offer.PricingAndTerms): List<ContentItem> {
        // List order is display order. A Title opens each of the two groups, and the two Titles
        // use their own indexes 0 and 1. Content rows carry indexes 0 to 10 in sequence across
        // both groups, and Divider entries separate most rows. Titles get the shared key plus a
        // resource suffix, while every Content row reuses the bare key, so rows are told apart by
        // index. The four fee rows pass content = null and show only a title and, for three of
        // them, a subtitle. No Divider sits between the transaction, origination and late fee
        // rows.
        return listOf(
            ContentItem.Title(
                text = getString(R.string.about_your_loan),
                testKey = testKey + getString(R.string.test_suffix_subtitle),
                index = 0,
            ),
            ContentItem.Content(
                title = TextContent.Text(text = getString(R.string.loan_amount), fontSize = 16.sp),
                testKey = testKey,
                content = data.offerLinks.offer.amount.toDouble().formatAmount().ofString(),
                subtitle = LanteLixSubtitle(
                    text = getString(R.string.loan_amount_description),
                    color = Palette.accentColor,
                    fontWeight = TextStyles.body.fontWeight,
                ),
                index = 0,
            ),
            ContentItem.Divider,
            ContentItem.Content(
                title = TextContent.Text(text = getString(R.string.term_of_the_loan), fontSize = 16.sp),
                testKey = testKey,
                content = (ofResource(R.string.term_of_the_loan_value)),
                subtitle = LanteLixSubtitle(
                    text = getString(R.string.term_of_the_loan_description),
                    color = Palette.accentColor,
                    fontWeight = TextStyles.body.fontWeight,
                ),
                index = 1,
            ),
            ContentItem.Divider,
            ContentItem.Content(
                title = TextContent.Text(text = getString(R.string.estimated_payment), fontSize = 16.sp),
                testKey = testKey,
                content = textSourceFromAnnotatedString {
                    // The lead value and three bullet lines share one caption span in the accent
                    // colour. Each bullet is a newline followed by " • " and a resource string, so
                    // the block spans four lines.
                    withStyle(style = TextStyles.caption.copy(Palette.accentColor, 16.sp)) {
                        append(getString(R.string.estimated_payment_value_new))
                        append("\n")
                        append(" • ${getString(R.string.estimated_payment_value_new_description)}")
                        append("\n")
                        append(" • ${getString(R.string.estimated_payment_value_new_description_1)}")
                        append("\n")
                        append(" • ${getString(R.string.estimated_payment_value_new_description_2)}")
                    }
                    // The blank line here and the single space below sit outside any span. They
                    // separate the bullets from the sum label, and the label from its value.
                    append("\n\n")
                    withStyle(style = TextStyles.body.copy(Palette.accentColor, 16.sp)) {
                        append(getString(R.string.sum))
                    }
                    append(" ")
                    // The sum value uses caption style in the accent colour, matching the bullets
                    // rather than the body-styled label before it.
                    withStyle(
                        style = TextStyles.caption.copy(
                            Palette.accentColor,
                            16.sp,
                        ),
                    ) {
                        append(getString(R.string.sum_value))
                    }
                },
                subtitle = LanteLixSubtitle(
                    text = getString(R.string.estimated_payment_description_new),
                    color = Palette.accentColor,
                    fontWeight = TextStyles.body.fontWeight,
                ),
                index = 2,
            ),
            ContentItem.Divider,
            ContentItem.Content(
                title = TextContent.Text(text = getString(R.string.interest_rate), fontSize = 16.sp),
                testKey = testKey,
                content = (ofResource(R.string.interest_rate_value)),
                index = 3,
            ),
            ContentItem.Title(
                text = getString(R.string.terms_of_your_loan),
                testKey = testKey + getString(R.string.test_suffix_subtitle),
                index = 1,
            ),
            ContentItem.Content(
                title = TextContent.Text(text = getString(R.string.payment_term), fontSize = 16.sp),
                testKey = testKey,
                content = ofResource(R.string.payment_term_value_info3),
                index = 4,
            ),
            ContentItem.Divider,
            ContentItem.Content(
                title = TextContent.Text(text = getString(R.string.payment_schedule), fontSize = 16.sp),
                testKey = testKey,
                content = (
                    textSourceFromAnnotatedString {
                        // The schedule value is body-styled in the accent colour. The caption span
                        // that follows, in the text colour, starts with its own space, so the gap
                        // text stays on the same line.
                        withStyle(
                            style = TextStyles.body.copy(Palette.accentColor, 16.sp),
                        ) {
                            append(getString(R.string.payment_schedule_value))
                        }
                        withStyle(
                            style = TextStyles.caption.copy(
                                Palette.textColor,
                                16.sp,
                            ),
                        ) {
                            append(" ${getString(R.string.payment_schedule_value_gap)}")
                            // The blank line is inside the caption span, so the info paragraph
                            // after it shares the gap text's style.
                            append("\n\n")
                            append(getString(R.string.payment_schedule_value_info))
                        }
                    }
                    ),
                subtitle = LanteLixSubtitle(
                    text = getString(R.string.payment_schedule_description),
                    color = Palette.accentColor,
                    fontWeight = TextStyles.body.fontWeight,
                ),
                index = 5,
            ),
            ContentItem.Divider,
            ContentItem.Content(
                title = TextContent.Text(text = getString(R.string.automatic_payments), fontSize = 16.sp),
                testKey = testKey,
                content = (
                    textSourceFromAnnotatedString {
                        // The automatic payments text is built from three spans: caption in the
                        // text colour, then body in the accent colour, then caption again.
                        withStyle(
                            style = TextStyles.caption.copy(
                                Palette.textColor,
                                16.sp,
                            ),
                        ) {
                            append(getString(R.string.automatic_payments_1))
                        }
                        // Only the first two spans are joined by an explicit space. The third span
                        // is appended directly after the body span, so any separation has to come
                        // from the resource text itself.
                        append(" ")
                        withStyle(
                            style = TextStyles.body.copy(Palette.accentColor, 16.sp),
                        ) {
                            append(getString(R.string.automatic_payments_2))
                        }
                        withStyle(
                            style = TextStyles.caption.copy(
                                Palette.textColor,
                                16.sp,
                            ),
                        ) {
                            append(getString(R.string.automatic_payments_3))
                        }
                    }
                    ),
                index = 6,
            ),
            ContentItem.Divider,
            ContentItem.Content(
                title = TextContent.Text(text = getString(R.string.transaction_fees), fontSize = 16.sp),
                testKey = testKey,
                content = null,
                index = 7,
            ),
            ContentItem.Content(
                title = TextContent.Text(
                    text = getString(R.string.origination_fee),
                    fontSize = 16.sp,
                ),
                testKey = testKey,
                content = null,
                subtitle = LanteLixSubtitle(
                    text = getString(R.string.origination_fee_description),
                    color = Palette.accentColor,
                    fontWeight = TextStyles.body.fontWeight,
                ),
                index = 8,
            ),
            ContentItem.Content(
                title = TextContent.Text(text = getString(R.string.late_fee), fontSize = 16.sp),
                testKey = testKey,
                content = null,
                subtitle = LanteLixSubtitle(
                    text = getString(R.string.late_fee_description),
                    color = Palette.accentColor,
                    fontWeight = TextStyles.body.fontWeight,
                ),
                index = 9,
            ),
            ContentItem.Divider,
            ContentItem.Content(
                title = TextContent.Text(
                    text = getString(R.string.check_processing_fee),
                    fontSize = 16.sp,
                ),
                testKey = testKey,
                content = null,
                subtitle = LanteLixSubtitle(
                    text = getString(R.string.check_processing_fee_description),
                    color = Palette.accentColor,
                    fontWeight = TextStyles.body.fontWeight,
                ),
                index = 10,
            ),
        )
    }

    /**
     * Assembles the header, rows and footer around one test key. The list colour, the 16 dp item
     * padding and the horizontal-only 16 dp divider padding are fixed here rather than set per
     * row.
     */
    fun buildState(data: OffersState.Offer.PricingAndTerms): LanteLixResult.Result {
        // The key is resolved once, so the header, every row and the footer all receive the same
        // string; title rows append a suffix to it.
        val testKey = getString(R.string.card_offer_screen_key_pricing)

        // needScrollBottom is false and buttonInfo is null, so this result carries no button data
        // and leaves the scroll-to-bottom flag off.
        return LanteLixResult.Result(
            header = buildHeader(testKey),
            items = buildSections(testKey, data),
            footer = buildInfoCard(testKey),
            needScrollBottom = false,
            listColor = Palette.listColor,
            paddingItems = PaddingValues(all = 16.dp),
            dividerPadding = PaddingValues(
                start = 16.dp,
                end = 16.dp,
            ),
            buttonInfo = null,
        )
    }

    /**
     * Every resource lookup goes through the context. Context.getString throws
     * Resources.NotFoundException for an id that is not in the app's resources.
     */
    private fun getString(id: Int): String = resolver.getString(id)
}
