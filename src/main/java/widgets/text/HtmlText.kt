/*
 * Shows an HTML string in a Compose layout by hosting a platform TextView through AndroidView. The
 * factory lambda styles the view from color, size, font, alignment and line height, and the update
 * lambda parses the HTML into its text. Each lambda is remembered against only the inputs it
 * reads.
 */
package widgets.text

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

@Composable
fun HtmlText(
    modifier: Modifier = Modifier,
    htmlText: String,
    color: Color,
    textSize: Float,
    textAlign: TextAlign = TextAlign.Start,
    fontResId: Int,
    testTag: String,
    lineHeight: TextUnit? = null
){
    val density        = LocalDensity.current
    val factory        = remember(
        color,
        textSize,
        textAlign,
        fontResId,
        testTag,
        lineHeight,
        density
    ) {{ context: Context ->
        TextView(context).apply{
            setTextColor(color.toArgb())
            // Size is read as sp, so it scales with the user's font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
            typeface = androidx.core.content.res.ResourcesCompat.getFont(context, fontResId)
            // Maps TextAlign to a View text alignment plus a matching gravity; Justify or any
            // other value falls back to start.
            var (android, compose) = when(textAlign){
                TextAlign.Center -> (View.TEXT_ALIGNMENT_CENTER to Gravity.CENTER)
                TextAlign.End    -> (View.TEXT_ALIGNMENT_TEXT_END to Gravity.END)
                TextAlign.Start  -> (View.TEXT_ALIGNMENT_TEXT_START to Gravity.START)
                else             -> (View.TEXT_ALIGNMENT_TEXT_START to Gravity.START)
            }
            setTextAlignment(android)
            gravity = compose
            contentDescription = testTag
            // Any given line height is applied as the view's line height
            if(lineHeight != null)
                // Density converts the TextUnit to pixels, which works only for sp values; toInt
                // truncates, so 20.7px becomes 20.
                setLineHeight(with(density) { lineHeight.toPx() }.toInt())
        }
    }}
    // Parsing uses compact mode, so block elements are split by single line breaks; the
    // description is set again so a new testTag reaches an existing view.
    val update         = remember(
        htmlText,
        testTag
    ) {{ it: TextView ->
        it.text = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT)
        it.contentDescription = testTag
    }}
    AndroidView(
        factory  = factory,
        modifier = modifier,
        update   = update
    )
}
