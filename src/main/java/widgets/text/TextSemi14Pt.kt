/*
 * Fixes the size at 14sp and the weight at semi-bold on top of the wrapper Text, so callers choose
 * only the text, modifier and colour.
 */
package widgets.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text in the semi-bold 14pt style.
 */
@Composable
fun TextSemi14Pt(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    Text(text = text, modifier = modifier, color = color, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
}
