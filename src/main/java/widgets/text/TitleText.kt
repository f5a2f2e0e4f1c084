/*
 * Renders a bold title in h6 style, with a font size from a dimension resource and the theme's
 * onSurface color by default. The caller's modifier comes first, and a test tag is chained after
 * it only when testTag is non-empty.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.belrano.app.R

@Composable
fun TitleText(
    modifier: Modifier = Modifier,
    testTag: String? = null,
    text: String,
    fontSize: TextUnit = StringResources.textUnitResource(R.dimen.normal_font_size),
    color: Color = MaterialTheme.colors.onSurface,
    fontWeight: FontWeight? = FontWeight.Bold,
    lineHeight: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip
) {
    // fontWeight and lineHeight replace h6's values through copy, while textAlign, overflow and
    // maxLines go straight to Text. The default Clip overflow cuts text off at maxLines with no
    // ellipsis.
    Text(
        text = text,
        modifier = modifier.then(
            Modifier.modifyIf(
                testTag.isNotNullOrEmpty()
            ) {
                // The elvis gives the testTag modifier the non-null String it needs.
                testTag(testTag ?: "")
            }
        ),
        color = color,
        fontSize = fontSize,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = MaterialTheme.typography.h6.copy(
            fontWeight = fontWeight,
            lineHeight = lineHeight,
        )
    )
}
