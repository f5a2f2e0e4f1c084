/*
 * Draws the offer review screen inside basePage. It collects the presenter's nullable state and
 * shows the result card only once a state exists. Below the card, a divider and a primary button
 * stay at the bottom, and the button calls presenter.pop. The result card stacks a centered title,
 * image and description, with weighted spacers sharing out the height between them.
 */
package app.creditcard.offerreview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.core.common.getText
import app.locals.Palette
import app.support.StringResources
import app.support.setTestKey
import app.ui.base.basePage
import app.widgets.button.drawPrimaryButton
import com.belrano.app.R
import widgets.text.SubtitleText
import widgets.text.TitleText

@Composable
fun OfferReviewPage(
    presenter: OfferReviewPresenter,
) = basePage(
    presenter = presenter,
) {
    // collectAsState recomposes on each emission; the first value is null until the presenter's
    // mapping produces a state.
    val state by presenter.state.collectAsState()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With a null state, from the start or for an Unknown status, no card is drawn, so the
        // spacer below takes all leftover height and the button stays at the bottom.
        state?.let {
            // The card's weight of 3 against the spacer's weight of 1 gives the card three
            // quarters of the leftover height: with 400dp free, the card gets 300dp and the spacer
            // 100dp.
            OfferReviewResultView(
                modifier = Modifier
                    .padding(16.dp)
                    .weight(3f),
                uiState = it,
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Divider(color = Palette.iconTint)

            drawPrimaryButton(
                modifier = Modifier.padding(16.dp),
                testTag = StringResources.string(R.string.offer_review_button),
                text = R.string.okay.ofResource(),
                onClick = remember(presenter) { presenter::pop },
            )
        }
    }
}

@Composable
private fun OfferReviewResultView(
    modifier: Modifier = Modifier,
    uiState: OfferReviewUiState,
) {

    Column(
        modifier = modifier
            .background(Palette.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TitleText(
            textAlign = TextAlign.Center,
            text = uiState.title,
            testTag = StringResources.string(R.string.blue_card_title),
        )

        // This spacer and the one after the image have equal weights, so they split the card's
        // free height evenly and center the image between the title and the description.
        Spacer(modifier = Modifier.weight(1f))

        Image(
            modifier = Modifier.setTestKey(R.string.offer_review_image),
            painter = StringResources.painter(uiState.image),
            contentDescription = "",
        )

        Spacer(modifier = Modifier.weight(1f))

        SubtitleText(
            textAlign = TextAlign.Center,
            color = Palette.subtitleColor,
            text = uiState.description.getText(),
            testTag = StringResources.string(R.string.blue_card_offer_details),
        )
    }
}
