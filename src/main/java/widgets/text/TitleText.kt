package widgets.text

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.support.StringResources
import app.support.modifyIf
import app.support.testTag
import app.util.isNotNullOrEmpty
import text.font.FontWeight
import text.style.TextAlign
import text.style.TextOverflow
import unit.TextUnit

@Composable
fun TitleText(
    modifier: Modifier = Modifier,
    testTag: String? = null,
    text: String,
    fontSize: Long = StringResources.textUnitResource(R.dimen.normal_font_size),
    color: Long = MaterialTheme.colors.l(),
    fontWeight: FontWeight = FontWeight.s.a(),
    lineHeight: Long = TextUnit.b.a(),
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: Int = TextOverflow.a.a()
) {
    // Unlike the subtitles, textAlign goes straight to Text, while fontWeight and lineHeight
    // replace the typography style's values.
    Text(
        text = text,
        modifier = modifier.then(
            Modifier.modifyIf(
                testTag.isNotNullOrEmpty()
            ) {
                // The tag is chained after the caller's modifier. The fallback only satisfies the
                // nullable type, since the block is gated on a non-empty tag.
                testTag(testTag ?: "")
            }
        ),
        color = color,
        fontSize = fontSize,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines,
        style = MaterialTheme.typography.f().copy(
            fontWeight = fontWeight,
            lineHeight = lineHeight,
        )
    )
}
