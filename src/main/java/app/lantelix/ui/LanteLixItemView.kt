/*
 * Renders one content item as a left-aligned column: an optional title (plain text, or an image
 * over text), then an optional subtitle and an optional body, each after a 5 dp gap. Annotated
 * bodies are clickable and report taps through onClickLink, while other bodies are shown as plain
 * subtitle text.
 */
package app.lantelix.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.card.offer.ContentItem
import app.card.offer.TextContent
import app.core.common.TextSource
import app.core.common.getText as asString
import widgets.text.SubtitleText as subtitleText
import widgets.text.TitleText as titleText

@Composable
fun LanteLixItemView(
    modifier: Modifier = Modifier,
    item: ContentItem.Content,
    onClickLink: (AnnotatedString, Int) -> Unit
) {
    // Key and index are read once and joined with string resources to build every test tag below,
    // giving each element of an item its own tag.
    val testKey = item.testKey
    val index = item.index
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {
        // Only Text and ImageText titles draw anything; any other TextContent variant leaves the
        // title area empty, so the item starts with its subtitle or body.
        when (val title = item.title) {
            is TextContent.Text -> {
                titleText(
                    text = title.text,
                    testTag = "${testKey}${stringResource(R.string.content_item_title)}$index",
                    fontSize = title.fontSize,
                    lineHeight = 22.sp
                )
            }
            is TextContent.ImageText -> run {
                // The image has no content description and sits 5 dp above the same title text
                // that the plain Text branch draws.
                Image(
                    painter = painterResource(title.image),
                    contentDescription = null,
                    modifier = Modifier.testTag("${testKey}${stringResource(R.string.content_item_image)}${stringResource(R.string.content_item_image_title)}$index")
                )

                Spacer(Modifier.height(5.dp))

                titleText(
                    text = title.text,
                    testTag = "${testKey}${stringResource(R.string.content_item_title)}$index",
                    fontSize = title.fontSize,
                    lineHeight = 22.sp
                )
            }
            else -> Unit
        }

        // The spacer is inside the let, so no gap appears when the subtitle is null.
        item.subtitle?.let { subtitle ->

            Spacer(Modifier.height(5.dp))

            subtitleText(
                text = subtitle.text,
                testTag = "${testKey}${stringResource(R.string.content_item_subtitle)}$index",
                color = subtitle.color,
                fontSize = 22.sp,
                fontWeight = subtitle.fontWeight
            )
        }

        item.content?.let { content ->

            Spacer(Modifier.height(5.dp))

            // An explicit contentUniqueTestKey takes priority; otherwise the tag is testKey, then
            // the content_item_content string, then index, where a null index adds nothing. For
            // testKey "card" and index 2, the tag ends in "2".
            val uniqueTestKey = item.contentUniqueTestKey ?: "$testKey${stringResource(R.string.content_item_content)}${index ?: ""}"

            when (content) {
                is TextSource.TextAnnotated -> {
                    val text = content.data

                    // ClickableText passes the character offset that was tapped; the callback
                    // receives it together with the whole annotated text, so the caller can look
                    // up annotations at that position.
                    ClickableText(
                        text = text,
                        modifier = Modifier.testTag(uniqueTestKey),
                        style = TextStyle.Default.copy(
                            lineHeight = 22.sp
                        ),
                        onClick = {
                            onClickLink(text, it)
                        }
                    )
                }
                else -> {
                    // Sources that are not annotated are turned into a plain string through
                    // getText and shown without link handling.
                    subtitleText(
                        text = content.asString(),
                        modifier = Modifier.testTag(uniqueTestKey),
                        fontSize = 22.sp
                    )
                }
            }
        }
    }
}
