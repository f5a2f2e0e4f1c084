/*
 * Renders a product state as a tinted icon beside a title and up to two optional subtitles, all
 * taken from one ProductStateInfo. ProductStateView lays out the row and picks the title size and
 * icon alignment from the display mode through titleStyle. It hands each subtitle to a private
 * helper. Every element gets a test tag built from a string template filled with pageKey, so tags
 * differ per page.
 */
package ui.productstate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import widgets.text.SubtitleText as subtitleText
import widgets.text.TitleText as titleText
import com.belrano.app.R
import app.locals.Palette

@Composable
private fun AddSubTitle(
    subTitle: String,
    pageKey: String
) {
    // Uses the same test tag template as the clickable subtitle, so when both subtitles are
    // present they share one tag.
    subtitleText(
        modifier = Modifier.testTag(stringResource(id = R.string.test_tag_template_product_details_subtitle_view, pageKey)),
        text = subTitle,
        textAlign = TextAlign.Start,
        color = Palette.secondary,
    )
}

@Composable
private fun AddSubTitleWithClick(
    subTitleWithClick: AnnotatedString,
    pageKey: String,
) {
    // Read here because composition locals and string resources can only be read in composable
    // scope, not inside the onClick callback.
    val uriHandler = LocalUriHandler.current
    val phone = stringResource(id = R.string.phone)
    // The click offset is passed as both start and end, so only an annotation covering the tapped
    // character matches, and tapping elsewhere does nothing. On a match, the phone string
    // resource, not the annotation's own value, is handed to the URI handler.
    ClickableText(
        text = subTitleWithClick,
        modifier = Modifier.testTag(stringResource(id = R.string.test_tag_template_product_details_subtitle_view, pageKey)),
        style = MaterialTheme.typography.body1.copy(color = Palette.secondary, fontSize = 16.sp),
        onClick = { it ->
            subTitleWithClick.getStringAnnotations(
                "PHONE_NUMBER",
                it,
                it
            ).firstOrNull()?.let { annotation ->
                uriHandler.openUri(phone)
            }
        }
    )
}

@Composable
fun ProductStateView(
    modifier: Modifier = Modifier,
    productStateInfo: ProductStateInfo
) {
    // The caller's modifier sizes and places the outer Box, while the inner Row always fills its
    // width and paints the background.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Palette.background)
                .padding(horizontal = 8.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon alignment comes from titleStyle, so in Big mode the icon sits at the top of the
            // row instead of being centred against the text.
            Image(
                painter = painterResource(id = productStateInfo.icon),
                contentDescription = "",
                modifier = Modifier
                    .align(titleStyle(productStateInfo.displayMode))
                    .testTag(stringResource(id = R.string.test_tag_template_product_details_icon_view, productStateInfo.pageKey)),
                colorFilter = ColorFilter.tint(Palette.primary),
            )
            Column(
                modifier = Modifier.padding(
                    horizontal = 8.dp,
                    vertical = 0.dp
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is 16sp in Big mode and 12sp in every other mode.
                titleText(
                    modifier = Modifier.testTag(stringResource(id = R.string.test_tag_template_product_details_title_view, productStateInfo.pageKey)),
                    text = productStateInfo.title,
                    fontSize = if (productStateInfo.displayMode == DisplayMode.Big) 16.sp else 12.sp,
                    color = Palette.primary,
                    textAlign = TextAlign.Start,
                )
                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                )
                // The two subtitles are independent: both render, stacked, when both are set, and
                // neither renders when both are null.
                productStateInfo.subTitleWithClick?.let { subtitle ->
                    AddSubTitleWithClick(
                        subTitleWithClick = subtitle,
                        pageKey = productStateInfo.pageKey
                    )
                }
                productStateInfo.subTitle?.let { subtitle ->
                    AddSubTitle(
                        subTitle = subtitle,
                        pageKey = productStateInfo.pageKey
                    )
                }
            }
        }
    }
}

// Vertical alignment of the icon inside the row, depending on the display mode.
private fun titleStyle(displayMode: DisplayMode): Alignment.Vertical {
    // For example, Big gives Top, while any other mode falls to else and centres the icon.
    return when (displayMode) {
        DisplayMode.Big -> Alignment.Top
        else -> Alignment.CenterVertically
    }
}
