/*
 * Maps a pre-approval status to review card content using Android string and drawable resources.
 * InReview gets a check image and an annotated description with two styled link spans. Rejected
 * gets a declined image and plain text. Unknown gives null, so the page hides the card.
 */
package app.creditcard.offerreview

import android.content.Context
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.core.common.TextSource
import app.core.common.ofString
import obvalor.PreApprovalStatus
import app.locals.TextStyles
import com.belrano.app.R

internal class OfferReviewStateMapper(
    private val context: Context,
) : OfferReviewStateProvider {

    /**
     * The opt-in is required because pushUrlAnnotation and UrlAnnotation belong to Compose's
     * experimental text API.
     */
    @OptIn(ExperimentalTextApi::class)
    private fun buildInReviewState() = OfferReviewUiState(
        title = context.getString(R.string.blue_card_offer_review_title),
        image = R.drawable.ic_offer_review_check,
        description = TextSource.TextAnnotated(
            buildAnnotatedString {
                append(context.getString(R.string.blue_card_offer_review_description_1))
                append(" ")
                // Opens a URL span that covers all text appended until the matching pop. Its URL
                // is the same resource string that is shown as the link text. Leaving out the pop
                // would pull the following description text into the link.
                pushUrlAnnotation(UrlAnnotation(context.getString(R.string.blue_card_powered_by_link)))
                withStyle(TextStyles.title) {
                    append(context.getString(R.string.blue_card_powered_by_link))
                }
                pop()
                append(" ")
                append(context.getString(R.string.blue_card_offer_review_description_2))
                append(" ")
                // The second span attaches a fixed URL to the contact link text and is closed by
                // the final pop.
                pushUrlAnnotation(UrlAnnotation("https://www.lender.example/contact-us"))
                withStyle(TextStyles.title) {
                    append(context.getString(R.string.blue_contact_link_text))
                }
                pop()
            },
        ),
    )

    private fun buildRejectedState() = OfferReviewUiState(
        title = context.getString(R.string.blue_card_offer_rejected_title),
        image = R.drawable.ic_declined,
        description = context.getString(R.string.blue_card_offer_rejected_description).ofString(),
    )

    override fun buildState(
        status: PreApprovalStatus,
    ) = when (status) {
        PreApprovalStatus.InReview -> buildInReviewState()
        PreApprovalStatus.Rejected -> buildRejectedState()
        // Returning null here makes buildState's result nullable, which matches the presenter's
        // nullable state.
        PreApprovalStatus.Unknown -> null
    }
}
