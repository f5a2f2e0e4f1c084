/*
 * Renders a content title as one 20 sp text made by appending the title's suffix, tagged with its
 * test key before the caller's modifier is chained on.
 */
package app.lantelix.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import app.card.offer.ContentItem
import widgets.text.TitleText as titleText

@Composable
fun LanteLixTitle(modifier: Modifier, title: ContentItem.Title) {
    titleText(
        text = title.text + title.suffix,
        fontSize = 20.sp,
        modifier = Modifier
            .testTag(title.testKey)
            .then(modifier),
    )
}
