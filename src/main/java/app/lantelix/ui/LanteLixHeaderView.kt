/*
 * Renders a header as a large title above a grey subtitle, separated by a fixed 8 dp gap, with
 * both left-aligned in a full-width column.
 */
package app.lantelix.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.locals.Palette
import widgets.text.SubtitleText as subtitleText
import widgets.text.TitleText as titleText

@Composable
fun LanteLixHeaderView(
    modifier: Modifier = Modifier,
    header: LanteLixHeaderUiState
) {
    // The full-width, wrap-height defaults are applied first and the caller's modifier is chained
    // after them with then, so caller padding or sizing acts on top of these defaults.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    )
    {

        // Each text's test tag is the header key followed by a string resource, so tests can find
        // both texts of one header through its key.
        titleText(
            text = header.title,
            testTag = "${header.key}${stringResource(R.string.content_item_subtitle)}",
            fontSize = 28.sp,
            lineHeight = 32.sp
            )

        Spacer(Modifier.height(8.dp))

        subtitleText(
            text = header.subTitle,
            testTag = "${header.key}${stringResource(R.string.content_item_content)}",
            color = Palette.secondaryText,
            fontSize = 20.sp
        )
    }
}
