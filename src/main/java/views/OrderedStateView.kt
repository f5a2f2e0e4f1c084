/*
 * Shows a fixed empty-state screen for the ordered case: a check icon, a centred title and a
 * centred body text stacked top-down in one column. It takes no parameters and reads no screen
 * state, so it always shows the same content. All text, font sizes and test tags come from
 * resources, and both texts are drawn in Palette.neutral().
 */
package views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.Image

import androidx.compose.ui.Alignment

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.R
import app.locals.Palette
import androidx.compose.ui.platform.testTag
import app.support.StringResources
import androidx.compose.ui.text.style.TextAlign
import widgets.text.SubtitleText
import widgets.text.TitleText

@Composable
fun OrderedStateView() {
    // The 16dp horizontal padding insets every child from the screen edges; centring only affects
    // children narrower than the column, since every child here fills the width.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The Box spans the full width with TopStart alignment, so the icon sits at the start edge
        // instead of being centred by the Column.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // No colour filter is set, so the check drawable keeps its own colours at a fixed 80
            // by 80 dp; UI tests find it through its test tag.
            Image(
                painter = painterResource(id = R.drawable.ic_check),
                contentDescription = "",
                modifier = Modifier.size(80.dp, 80.dp)
                    .testTag(stringResource(id = R.string.tag_finalizedModeBillOrderedModeEmptyState)),
            )
        }

        // Filling the width together with TextAlign.Center centres every wrapped line of the title
        // across the padded width.
        TitleText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.txt_finalizedModeOrderedEmptyStateTitle),
            testTag = stringResource(id = R.string.txt_bill),
            fontSize = StringResources.textUnitResource(R.dimen.text_size_large),
            color = Palette.neutral(),
            textAlign = TextAlign.Center,
        )

        // A fixed 24dp gap separates the title from the body text.
        Spacer(modifier = Modifier.height(24.dp))

        // The body uses the medium text size against the title's large one, which gives the two
        // texts their visual order.
        SubtitleText(
            modifier = Modifier.fillMaxWidth(),
            testTag = stringResource(id = R.string.txt_billContent),
            text = stringResource(id = R.string.txt_finalizedModeOrderedEmptyStateContent),
            textAlign = TextAlign.Center,
            fontSize = StringResources.textUnitResource(R.dimen.text_size_medium),
            color = Palette.neutral(),
        )
    }
}
