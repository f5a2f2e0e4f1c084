/*
 * Renders a home-screen card from a HomeCard.FeatureNotSupportedCardUIState as a rounded, padded
 * column holding a title, a fixed graphic and a text block that ends in a styled link. Tapping the
 * text block is the card's only interaction and passes item.signingLink to onSingingClicked. Each
 * child's test tag is item.testKey followed by a string resource.
 */
package app.offers3

import widgets.text.TitleText as titleText
import app.locals.Palette
import app.locals.TextStyles
import com.belrano.app.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.products.HomeCard
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag

@Composable
fun FeatureNotSupportedCard(
  item: HomeCard.FeatureNotSupportedCardUIState,
  onSingingClicked: (String) -> Unit
) {
  // Background comes before padding, so the 8 dp rounded fill also covers the 16 dp inset.
  Column(
    modifier = Modifier
      .background(Palette.background(), RoundedCornerShape(8.dp))
      .fillMaxWidth()
      .padding(16.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The test tags differ only in the appended resource string, so each child is told apart
    // within one card by its suffix.
    titleText(
      Modifier.testTag(item.testKey + stringResource(R.string.home_feature_not_supported)),
      text = item.title,
      fontSize = 24.sp,
      textAlign = TextAlign.Start
    )

    Spacer(Modifier.height(24.dp))

    Image(
      painter = painterResource(R.drawable.graphic_bio_limited),
      modifier = Modifier.testTag(item.testKey + stringResource(R.string.home_graphic_bio_limited)),
      contentDescription = ""
    )

    Spacer(Modifier.height(24.dp))

    // Body1 is copied so that spans without their own style take the palette text color and start
    // alignment.
    val textStyle: TextStyle = MaterialTheme.typography.body1.copy(
      color = Palette.textColor(),
      textAlign = TextAlign.Start
    )
    // The link part carries a "link_text" annotation and the link span style.
    val annotatedTextWithHyperlink = buildAnnotatedString {
      append(item.subtitle)
      // The newline puts the link text on its own line below the subtitle.
      append("\n")
      pushStringAnnotation(tag = "link_text", annotation = item.linkText)
      withStyle(TextStyles.body) {
        append(item.linkText)
      }
      // pop closes the annotation pushed above, so it spans exactly the link characters.
      pop()
    }
    // The click lambda ignores the tapped offset, so a tap anywhere in the text, subtitle
    // included, sends item.signingLink.
    ClickableText(
      text = annotatedTextWithHyperlink,
      modifier = Modifier.testTag(item.testKey + stringResource(R.string.home_burst_auth)),
      onClick = { onSingingClicked(item.signingLink) },
      style = textStyle
    )
  }
}
