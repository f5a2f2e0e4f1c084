/*
 * Renders a footer as a full-width column: an optional title, then a nested column listing each
 * section with a 1-based number, then an optional summary placed after a spacer. Every test tag is
 * built from the state's key, a shared string-resource suffix and an index. Each section row adds
 * its zero-based position and either index or text. The caller's modifier is chained after the
 * width and height modifiers.
 */
package app.lantelix.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.locals.Palette
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.core.common.getText
import widgets.text.Text
import com.belrano.app.R

@Composable
fun LanteLixFooterView(
    modifier: Modifier = Modifier,
    footer: LanteLixFooterUiState
) {

    val testKeys = footer.testKeys

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // A null title emits nothing; if titleIndex is null, string concatenation puts the text
        // null at the end of the tag.
        footer.title?.let { title ->
            Text(
                text = title.getText(),
                testTag = testKeys.key
                        + stringResource(R.string.tag_sections_suffix)
                        + testKeys.titleIndex,
                color = Palette.textColor()
            )
        }

        // Shared prefix for the sections column and each of its rows.
        val sectionsTag = testKeys.key + stringResource(R.string.tag_sections_suffix) + testKeys.sectionsIndex

        // This column is emitted even when sections is empty, so its tag exists with no rows under
        // it.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .testTag(sectionsTag),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With key k, suffix s and sectionsIndex 2, the first row shows the number 1. and its
            // tags are k+s+2_0_index and k+s+2_0_text.
            footer.sections.forEachIndexed { i, section ->
                Row(
                    modifier = Modifier
                        .padding(top = Dp(16F)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "${i + 1}. ",
                        modifier = Modifier
                            .testTag(
                                sectionsTag
                                        + "_${i}_"
                                        + "index"
                            ),
                        color = Palette.textColor()
                    )
                    Text(
                        text = section,
                        modifier = Modifier
                            .testTag(
                                sectionsTag
                                        + "_${i}_"
                                        + "text"
                            ),
                        color = Palette.textColor()
                    )
                }
            }
        }

        // The summary uses the same suffix as the title, so their tags differ only by summeryIndex
        // versus titleIndex, and equal indices would give equal tags.
        footer.summery?.let { title ->
            Spacer(modifier = Modifier.padding(top = Dp(16F)))
            Text(
                text = title.getText(),
                testTag = testKeys.key
                        + stringResource(R.string.tag_sections_suffix)
                        + testKeys.summeryIndex,
                color = Palette.textColor()
            )
        }
    }
}
