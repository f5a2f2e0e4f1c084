/*
 * Renders a dismissible promotion card for an offer, laid out as a row with an icon tile on the
 * left and a text column on the right. The public composable reads the display values from the UI
 * state and passes the strings and callbacks down to private composables. Those composables build
 * the title row with a close icon, the body text and a tappable action label. Every tagged
 * element's test tag is the caller's testKey, a dot, then a string resource, so one testKey per
 * card keeps the tags distinct.
 */
package app.offers3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locals.Palette
import app.products.HomeCard.OfferPromotionCardUIState as OfferPromotionCardState
import app.products.OfferType
import widgets.text.TitleText as titleText
import app.support.clickableNoRipple
import androidx.compose.ui.platform.testTag
import com.belrano.app.R

@Composable
fun OfferPromotionCard(
    uiState: OfferPromotionCardState,
    onDismissClicked: () -> Unit,
    onMainButtonClicked: (OfferType) -> Unit,
    testKey: String,
    modifier: Modifier = Modifier
) {

    // The shadow is applied before the background and both use the same 5dp rounded shape, so the
    // shadow outline matches the filled card corners.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(1.dp, RoundedCornerShape(5.dp))
            .background(Palette.cardBackground(), RoundedCornerShape(5.dp))
            .wrapContentHeight()
    ) {
        // The first argument is the whole modifier chain. It centres the tile vertically in the
        // row and gives it the state's own background colour, separate from the card background.
        IconBox(
            Modifier
                .align(Alignment.CenterVertically)
                .background(uiState.iconBoxBackground),
            testKey
        )

        OfferDescription(
            title = uiState.title,
            subtitle = uiState.subtitle,
            buttonText = uiState.buttonText,
            testKey = testKey,
            onDismissClicked = onDismissClicked,
            onMainButtonClicked = {
                onMainButtonClicked(uiState.offerPromotionType)
            }
        )
    }

}

@Composable
private fun IconBox(background: Modifier, testKey: String) {
    // The padding follows the passed-in background, so the coloured tile includes the padding. A
    // 40dp image with 15dp on each side gives a 70dp square tile.
    Box(
        modifier = background
            .wrapContentSize()
            .padding(15.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.creditcardfront),
            contentDescription = "Credit Card Icon",
            modifier = Modifier
                .size(40.dp)
                .testTag("$testKey.${stringResource(id = R.string.credit_card_front)}"),
        )
    }
}

@Composable
private fun OfferDescription(
    title: String,
    subtitle: String,
    buttonText: String,
    testKey: String,
    onDismissClicked: () -> Unit,
    onMainButtonClicked: () -> Unit
) {

    Column(
        modifier = Modifier
            .background(Palette.contentBackground())
    ) {
        TitleRow(title, testKey, onDismissClicked)

        DescriptionText(text = subtitle, testKey = testKey)

        // The padding comes before clickableNoRipple, so the margin around the label is not part
        // of the tap area. The label is aligned to the column's end.
        Text(
            text = buttonText,
            modifier = Modifier
                .align(Alignment.End)
                .padding(
                    end = dimensionResource(R.dimen.margin_all_normal),
                    bottom = dimensionResource(R.dimen.margin_all_normal)
                )
                .clickableNoRipple { onMainButtonClicked() }
                .testTag("$testKey.${stringResource(R.string.button_text)}"),
            color = Palette.actionText(),
            fontSize = dimensionResource(R.dimen.body_m_base_font_size).value.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun TitleRow(
    title: String,
    testKey: String,
    onCloseClicked: () -> Unit
) {
    Row(
        modifier = Modifier
            .padding(horizontal = dimensionResource(R.dimen.margin_all_normal)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Title and close icon share the row width by weight 1 to 0.1. The title gets about 91%
        // and the icon about 9%, so a long title never pushes the icon out.
        titleText(
            Modifier
                .weight(1f)
                .padding(top = dimensionResource(R.dimen.margin_all_normal)),
            "$testKey.${stringResource(id = R.string.title_text)}",
            title,
            dimensionResource(R.dimen.body_m_base_font_size).value.sp
        )

        CloseIcon(
            Modifier
                .weight(0.1f)
                .clickableNoRipple { onCloseClicked() },
            testKey
        )
    }
}

@Composable
private fun CloseIcon(
    modifier: Modifier,
    testKey: String
) {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Close",
        tint = Palette.textSecondary,
        modifier = modifier
            .size(18.dp)
            .testTag("$testKey.${stringResource(id = R.string.close_offer_promotion)}")
    )
}

@Composable
private fun DescriptionText(text: String, testKey: String) {
    // The line height is fixed at 16sp, whatever size the body font dimension resolves to.
    Text(
        text = text,
        modifier = Modifier
            .padding(
                horizontal = dimensionResource(R.dimen.margin_all_normal),
                vertical = dimensionResource(R.dimen.margin_all_large)
            )
            .testTag("$testKey.${stringResource(id = R.string.body_text)}"),
        color = Palette.bodyText(),
        fontSize = dimensionResource(R.dimen.body_base_font_size).value.sp,
        lineHeight = 16.sp,
    )
}
