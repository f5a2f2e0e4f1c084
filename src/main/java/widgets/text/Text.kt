/*
 * Passes every styling parameter to the material Text unchanged and adds semantics only when
 * asked. Both modifyIf calls chain onto the caller's modifier, so the tag and description sit
 * after anything the caller has already set.
 */
package widgets.text

import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.support.modifyIf

/**
 * The material Text with an optional test tag and content description; an empty or null tag adds
 * none.
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    style: TextStyle = LocalTextStyle.current,
    testTag: String? = null,
    contentDescription: String? = null,
) {
    androidx.compose.material.Text(
        text = text,
        modifier = modifier
            .modifyIf(!testTag.isNullOrEmpty()) { testTag(testTag.orEmpty()) }
            .modifyIf(contentDescription != null) {
                // Unlike the tag, the description is applied whenever it is non-null, including
                // when it is an empty string.
                semantics { this.contentDescription = contentDescription.orEmpty() }
            },
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        lineHeight = lineHeight,
        maxLines = maxLines,
        overflow = overflow,
        style = style,
    )
}
