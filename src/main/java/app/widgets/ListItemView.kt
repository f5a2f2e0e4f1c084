/*
 * Draws one configurable list row in Compose: an optional leading accessory, a text column, and an
 * optional trailing accessory. listItemView builds the row and passes each accessory to
 * drawListItemImage, which picks how to draw it by the accessory's kind. Each child test tag is
 * the row's list key plus a string-resource suffix, so rows that share a key stay distinct through
 * suffixIndex. A disabled row is drawn at half opacity and gets no click handler.
 */
package app.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import androidx.compose.foundation.clickable
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.support.StringResources.textUnitResource as dimenSp
import com.belrano.app.R
import imaging.ImageLoaderProvider
import link.Link as LinkText
import widgets.text.HtmlText
import widgets.text.SubtitleText as SecondaryText
import widgets.text.TitleText as AppText

@Composable
@Suppress("CyclomaticComplexMethod", "MagicNumber", "LongMethod")
fun listItemView(
    modifier: Modifier = Modifier,
    key: String,
    text: TextSpec,
    leadingAccessory: ListItemAccessory? = null,
    trailingAccessory: ListItemAccessory? = null,
    suffixIndex: Int? = null,
    backgroundColor: Color = Color.Transparent,
    padding: PaddingValues = PaddingValues(0.dp),
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    actionButton: ActionButton? = null,
    disabled: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // clickable comes before the caller's modifier, so the caller's padding or size sits inside
    // the tappable area. A row with no onClick, or a disabled row, passes the modifier through
    // unchanged.
    val finalModifier =
        if (onClick != null && !disabled) {
            Modifier.clickable(onClick = { onClick() }).then(modifier)
        } else {
            modifier
        }

    // For example, key "card" with suffixIndex 2 gives "card_2". The Row itself is still tagged
    // with the plain key, and only child elements use listKey.
    val listKey = if (suffixIndex == null) key else "${key}_$suffixIndex"
    // Background is applied before padding, so the padding area is also filled with
    // backgroundColor. Alpha dims every child of the row, accessories included.
    Row(
        modifier =
        finalModifier
            .testTag(key)
            .background(backgroundColor)
            .alpha(if (disabled) 0.5f else 1f)
            .padding(padding)
            .fillMaxWidth(),
        verticalAlignment = verticalAlignment
    ) {
        leadingAccessory?.let {
            drawListItemImage(listKey, it)
            Spacer(Modifier.width(10.dp))
        }
        // weight(1f) gives the text column all the width left after the accessories and their 10dp
        // spacers.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center
        ) {
            // The tag suffix depends on the text kind: HintText uses the hint resource, while
            // TitleText and HtmlText both use the text resource.
            val testKey =
                when (text) {
                    is TextSpec.HintText -> {
                        stringResource(R.string.hint)
                    }
                    is TextSpec.TitleText -> {
                        stringResource(R.string.text)
                    }
                    is TextSpec.HtmlText -> {
                        stringResource(R.string.text)
                    }
                }

            // For HtmlText, fontSize.value is passed as a raw number. For the other kinds, a null
            // fontSize falls back to the medium text-size dimension.
            if (text is TextSpec.HtmlText) {
                HtmlText(
                    htmlText = text.text,
                    color = text.textColor,
                    textSize = text.fontSize.value,
                    fontResId = R.font.roboto_base,
                    testTag = listKey + testKey,
                    lineHeight = text.lineHeight
                )
            } else {
                AppText(
                    text = text.text,
                    modifier = Modifier.testTag(listKey + testKey).fillMaxWidth(),
                    color = text.textColor,
                    fontSize = text.fontSize ?: dimenSp(R.dimen.text_size_medium),
                    fontWeight = text.textFontWeight
                )
            }
            Row(
                modifier =
                Modifier.wrapContentWidth()
            ) {
                // Only TitleText can show a subtitle, which defaults to 12sp. The 6dp spacer is
                // added for every TitleText, even when the subtitle is null.
                if (text is TextSpec.TitleText) {
                    text.subtitle?.let {
                        SecondaryText(
                            modifier = Modifier.testTag(listKey + stringResource(R.string.subtitle)),
                            text = it,
                            fontSize = text.subtitleFontSize ?: 12.sp,
                            color = text.subtitleColor
                        )
                    }
                    Spacer(modifier = Modifier.width(6.dp))
                }
                // The action link fills whatever width is left in this inner row after the
                // subtitle and spacer.
                actionButton?.let { button ->
                    LinkText(
                        modifier = Modifier.testTag(listKey + stringResource(R.string.manage)).fillMaxWidth(),
                        text = button.text,
                        fontSize = button.textSize,
                        onClick = button.onClick,
                        style = MaterialTheme.typography.body1,
                        align = button.alignment
                    )
                }
            }
        }
        // The spacer comes before the trailing accessory, mirroring the leading side, so the gap
        // always sits between the text and the accessory.
        trailingAccessory?.let {
            Spacer(Modifier.width(10.dp))
            drawListItemImage(listKey, it)
        }
    }
}

/**
 * The tag is the list key plus the accessory's suffixTestKey, or the image resource string when
 * that is null. Every kind except ComposableView uses it.
 */
@Composable
private fun drawListItemImage(
    key: String,
    accessory: ListItemAccessory
) {
    val suffix = accessory.suffixTestKey ?: stringResource(R.string.image)
    val testKey = key + suffix
    when (accessory) {
        is ListItemAccessory.Resource -> {
            // The fixed-size Box keeps the image at accessory.size and centers it, whatever the
            // image's own dimensions.
            Box(
                modifier = Modifier.size(accessory.size),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(accessory.imageId),
                    contentDescription = null,
                    modifier = Modifier
                        .testTag(testKey)
                        .fillMaxSize()
                )
            }
        }
        is ListItemAccessory.Url -> {
            Box(
                modifier = Modifier.size(accessory.size),
                contentAlignment = Alignment.Center
            ) {
                ImageLoaderProvider {
                    // Shows a progress spinner while the URL loads. On failure it shows
                    // errorPlaceholder under the same tag, or nothing at all when no placeholder
                    // is set.
                    SubcomposeAsyncImage(
                        model = accessory.url,
                        contentDescription = "",
                        modifier = Modifier.testTag(testKey).fillMaxSize(),
                        loading = {
                            CircularProgressIndicator()
                        },
                        error = {
                            accessory.errorPlaceholder?.let { placeholder ->
                                Image(
                                    painter = painterResource(placeholder),
                                    contentDescription = null,
                                    modifier = Modifier.testTag(testKey).fillMaxSize()
                                )
                            }
                        }
                    )
                }
            }
        }
        is ListItemAccessory.ComposableView -> {
            // Custom content is drawn as it is: it gets no size box and no test tag, so the caller
            // must supply both.
            accessory.content()
        }
        is ListItemAccessory.Text -> {
            // Text accessories always use 14sp, start alignment, and 10dp padding, whatever the
            // row's own text settings are.
            LinkText(
                modifier = Modifier.padding(10.dp).testTag(testKey),
                text = accessory.text,
                fontSize = 14.sp,
                onClick = accessory.onClick,
                style = MaterialTheme.typography.body1,
                align = TextAlign.Start
            )
        }
    }
}
