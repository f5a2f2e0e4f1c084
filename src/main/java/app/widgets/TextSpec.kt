package app.widgets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import app.locals.Palette

/**
 * Property defaults call Palette each time a spec is built without that value.
 */
sealed class TextSpec {
    abstract val text: String
    abstract val textColor: Color
    /**
     * Null leaves the size unset; HtmlText narrows this to a required non-null size.
     */
    abstract val fontSize: TextUnit?
    abstract val textFontWeight: FontWeight?

    data class TitleText(
        override val text: String,
        override val textColor: Color = Palette.defaultTitleColor(),
        override val textFontWeight: FontWeight? = FontWeight.Normal,
        override val fontSize: TextUnit? = null,
        val subtitle: String? = null,
        val subtitleFontSize: TextUnit? = null,
        val subtitleColor: Color = Palette.defaultTextColor(),
    ) : TextSpec()

    /**
     * Unlike TitleText and HintText, HtmlText has no default font size, so callers must pass one.
     */
    data class HtmlText(
        override val text: String,
        override val textColor: Color = Palette.defaultTextColor(),
        override val fontSize: TextUnit,
        override val textFontWeight: FontWeight = FontWeight.Normal,
        val lineHeight: TextUnit? = null
    ) : TextSpec()

    data class HintText(
        override val text: String,
        override val textColor: Color = Palette.defaultTextColor(),
        override val fontSize: TextUnit? = null,
        override val textFontWeight: FontWeight = FontWeight.Normal
    ) : TextSpec()

}
