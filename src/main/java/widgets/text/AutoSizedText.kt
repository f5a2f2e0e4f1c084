package widgets.text

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * Text that adjusts its font size so the content fits along the chosen [overflowAxis].
 *
 * The font size starts from the font size of [style]. Every layout that overflows multiplies the current
 * size by [scaleStep]. When the text gets shorter and the laid-out height is below the one recorded at the
 * last adjustment, the size is divided by [scaleStep] again, never going above the starting size. Once a
 * layout needs no adjustment, the text is drawn.
 *
 * @param text Text to display.
 * @param modifier Modifier for outer layout.
 * @param overflowAxis Axis along which to test for overflow (width or height); soft wrap is on only for height.
 * @param color Text color.
 * @param fontStyle Optional font style.
 * @param fontWeight Optional font weight.
 * @param fontFamily Optional font family.
 * @param letterSpacing Optional letter spacing.
 * @param textDecoration Optional text decoration.
 * @param textAlign Optional text alignment.
 * @param lineHeight Optional line height.
 * @param textOverflow Text overflow strategy.
 * @param maxLines Maximum number of lines before applying overflow strategy.
 * @param style Base [TextStyle]; its font size is the starting and largest size.
 * @param scaleStep Factor the font size is multiplied by when shrinking and divided by when growing.
 * @param onSizeChanged Optional callback receiving the current font size on each draw once the layout is settled.
 */
@Composable
fun AutoSizedText(
    text: String,
    modifier: Modifier = Modifier,
    overflowAxis: OverflowAxis = OverflowAxis.WidthOverFlow,
    color: Color = Color.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    textOverflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = 1,
    style: TextStyle = LocalTextStyle.current,
    scaleStep: Double = 0.9,
    onSizeChanged: ((TextUnit) -> Unit)? = null
) {
    // Starting size, never written after this; it caps every grow step. textValue below holds the
    // size actually rendered.
    val textSize: MutableState<TextUnit> = remember { mutableStateOf(style.fontSize) }
    val textValue: MutableState<TextUnit> = remember { mutableStateOf(style.fontSize) }
    // Set only once a layout needs no adjustment and never reset, so later shrink steps are drawn
    // as they happen.
    var isDrawReady by remember { mutableStateOf(false) }
    var nLines by remember { mutableIntStateOf(0) }
    var isOverflowed by remember { mutableStateOf(false) }
    var textFromValue by remember { mutableStateOf(text) }
    // Runs during composition, before the new text is laid out. A grow step is allowed only when
    // the new text has fewer characters than the previous one.
    if (textFromValue != text) {
        isOverflowed = textFromValue.length > text.length
        textFromValue = text
    }

    Text(
        text = text,
        modifier = modifier.drawWithContent {
            // Nothing is drawn until the first layout that needs no adjustment, so the oversized
            // passes before it stay invisible.
            if (isDrawReady) {
                onSizeChanged?.invoke(textValue.value)
                drawContent()
            }
        },
        color = color,
        fontSize = textValue.value,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        overflow = textOverflow,
        softWrap = overflowAxis == OverflowAxis.HeightOverFlow,
        maxLines = maxLines,
        onTextLayout = { textLayoutResult ->
            val hasOverflow = when (overflowAxis) {
                // Width overflow can show up here because soft wrap is off for this axis; with
                // wrapping the text would break onto new lines instead.
                OverflowAxis.WidthOverFlow -> textLayoutResult.didOverflowWidth
                OverflowAxis.HeightOverFlow -> textLayoutResult.didOverflowHeight
            }
            val linesCount: Int = textLayoutResult.size.height
            if (hasOverflow) {
                // Each overflowing layout shrinks by one step and triggers a new layout, e.g. 20sp
                // × 0.9 = 18sp.
                textValue.value = textValue.value * scaleStep
                // nLines holds the laid-out height in pixels, not a line count. A later shorter
                // text must come in below it to grow.
                nLines = linesCount
            } else if (isOverflowed && nLines > linesCount) {
                if (textValue.value <= textSize.value) {
                    // Grow one step, capped at the start size: 18sp / 0.9 = 20sp; from 19sp,
                    // 21.1sp would pass 20sp, so 20sp is used.
                    if (textValue.value / scaleStep < textSize.value) {
                        textValue.value = textValue.value / scaleStep
                    } else {
                        textValue.value = textSize.value
                    }
                } else {
                    // A size above the start snaps straight back to it.
                    textValue.value = textSize.value
                }
                nLines = linesCount
                // Only one grow step per shortening of the text; further steps wait for another
                // shorter text.
                isOverflowed = false
            } else {
                // No adjustment needed: the text may be drawn.
                isDrawReady = true
            }
        },
        style = style,
    )
}

enum class OverflowAxis {
    WidthOverFlow,
    HeightOverFlow
}
