/*
 * Shows a fixed empty-state screen for the case that is not finalized: a receipt icon, a centred
 * title and a centred body text stacked top-down in one column. The layout matches the ordered
 * empty state. The differences are the resources it reads and a tint that paints the icon in the
 * same neutral colour as the texts. It takes no parameters, so its content depends only on
 * resources and Palette.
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import widgets.text.SubtitleText
import widgets.text.TitleText

@Composable
fun ZeroStateView() {
    // The 16dp horizontal padding keeps all content off the screen edges; horizontal centring has
    // no visible effect because each child fills the width.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The full-width Box with TopStart alignment places the icon at the start edge rather than
        // in the centre.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The icon is fixed at 80 by 80 dp and carries a test tag so UI tests can locate it.
            Image(
                painter = painterResource(id = R.drawable.ic_receipt),
                contentDescription = "",
                modifier = Modifier.size(80.dp, 80.dp)
                    .testTag(stringResource(id = R.string.tag_nonFinalizedModeBillEmptyState)),
                colorFilter = ColorFilter.tint(Palette.neutral())
            )
        }

        // Full width plus TextAlign.Center centres each wrapped line of the title.
        TitleText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.txt_nonFinalizedModeEmptyStateTitle),
            testTag = stringResource(id = R.string.txt_silverware),
            fontSize = StringResources.textUnitResource(R.dimen.text_size_large),
            color = Palette.neutral(),
            textAlign = TextAlign.Center,
        )

        // A fixed 24dp vertical gap separates the title from the body.
        Spacer(modifier = Modifier.height(24.dp))

        // Medium size against the title's large size sets the body apart, while the shared neutral
        // colour keeps the screen in one tone.
        SubtitleText(
            modifier = Modifier.fillMaxWidth(),
            testTag = stringResource(id = R.string.txt_silverwareContent),
            text = stringResource(id = R.string.txt_nonFinalizedModeEmptyStateContent),
            textAlign = TextAlign.Center,
            fontSize = StringResources.textUnitResource(R.dimen.text_size_medium),
            color = Palette.neutral(),
        )
    }
}
