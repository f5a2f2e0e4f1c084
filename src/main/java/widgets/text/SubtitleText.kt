/*
 * Renders secondary text in body1 style, for either a plain String or an AnnotatedString, with
 * shared defaults: a font size from a dimension resource, the theme's onSurface color and
 * unlimited lines. A test tag is added through modifyIf only when testTag is non-empty.
 */
package widgets.text

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.support.StringResources
import app.support.modifyIf
import androidx.compose.ui.platform.testTag
import app.util.isNotNullOrEmpty
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import com.belrano.app.R

/**
 * Unlike SubtitleText, this takes no lineHeight or fontWeight, so both come from body1.
 */
@Composable
fun SubtitleAnnotatedText(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    testTag: String? = null,
    textAlign: TextAlign = TextAlign.Unspecified,
    fontSize: TextUnit = StringResources.textUnitResource(R.dimen.smallest_font_size),
    color: Color = MaterialTheme.colors.onSurface,
    maxLines: Int = Int.MAX_VALUE
) {
    Text(
        text = text,
        modifier = modifier.modifyIf(testTag.isNotNullOrEmpty()) {
            // The elvis turns the nullable testTag into the non-null String that the testTag
            // modifier takes.
            testTag(testTag ?: "")
        },
        color = color,
        fontSize = fontSize,
        maxLines = maxLines,
        style = MaterialTheme.typography.body1.copy(
            textAlign = textAlign
        )
    )
}

@Composable
fun SubtitleText(
    modifier: Modifier = Modifier,
    text: String,
    testTag: String? = null,
    textAlign: TextAlign = TextAlign.Unspecified,
    fontSize: TextUnit = StringResources.textUnitResource(R.dimen.smallest_font_size),
    color: Color = MaterialTheme.colors.onSurface,
    maxLines: Int = Int.MAX_VALUE,
    lineHeight: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null
) {
    // The explicit color, fontSize, lineHeight and maxLines take precedence over body1, while
    // fontWeight and textAlign are copied into the style.
    Text(
        text = text,
        modifier = modifier.modifyIf(testTag.isNotNullOrEmpty()) {
            testTag(testTag ?: "")
        },
        color = color,
        fontSize = fontSize,
        lineHeight = lineHeight,
        maxLines = maxLines,
        style = MaterialTheme.typography.body1.copy(
            fontWeight = fontWeight,
            textAlign = textAlign,
        )
    )
}
