/*
 * Inline span styles on the ButtonShapes font family: three base styles, plus aliases that return
 * them, so editing a base restyles every alias.
 */
package app.locals

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

object TextStyles {

    // title is the only style given a color (Palette gray); the others leave it unset.
    val title = SpanStyle(color = Palette.gray, fontWeight = FontWeight.Medium, fontFamily = ButtonShapes.shapes)

    val caption = SpanStyle(fontWeight = FontWeight.Medium, fontFamily = ButtonShapes.shapes)

    /**
     * Sets only the font family, so weight and color come from the text the span is applied to.
     */
    val subtitle = SpanStyle(fontFamily = ButtonShapes.shapes)

    val body get() = subtitle
    val regularStyle get() = subtitle
    val statusSpan get() = subtitle
    /**
     * bold and bodyBold return caption, which has Medium weight.
     */
    val bold get() = caption
    val bodyBold get() = caption
    val link get() = title
    val linkStyle get() = title
    val highlight get() = title
    val highlightedSpanStyle get() = title
    val accentStyle get() = title
    val titleSpan get() = title

    fun title() = title
    fun caption() = caption
    fun body() = subtitle
    fun bodyStyle() = subtitle
    fun regularSpanStyle() = subtitle
    fun iconStyle() = subtitle
    fun link() = title
    fun linkSpanStyle() = title
}
