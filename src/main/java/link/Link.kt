/*
 * Renders text as one bold, link-colored clickable span. The font size falls back to a large
 * text-size resource when fontSize is null, and the style falls back to body1 typography when
 * style is null. Clicks are routed through textClickHandler.
 */
package link

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.material.MaterialTheme
import app.locals.Palette
import utils.textClickHandler
import app.support.StringResources.textUnitResource as textSizeResource
import com.belrano.app.R

/**
 * align defaults to the given style's textAlign, then to the MaterialTheme.typography.body1 default's, and it always
 * overrides the alignment inside style.
 */
@Composable
fun Link(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit? = null,
    onClick: (() -> Unit)? = null,
    style: TextStyle? = null,
    align: TextAlign = style?.textAlign ?: MaterialTheme.typography.body1.textAlign
) {
    // copy always replaces the style's textAlign with align, so a centered style passed with align
    // = Start renders as Start. The wrapper lambda is remembered keyed on onClick, so it is
    // recreated only when the callback changes. A null onClick makes clicks do nothing.
    ClickableText(
        text = AnnotatedString(
            text = text,
            spanStyle = SpanStyle(
                color = Palette.link,
                fontSize = fontSize ?: textSizeResource(R.dimen.text_size_large),
                fontWeight = FontWeight.Bold
            ),
            paragraphStyle = null
        ),
        modifier = modifier,
        style = (style ?: MaterialTheme.typography.body1).copy(
            textAlign = align
        ),
        onClick = textClickHandler(
            onClick = remember(onClick) {
                { onClick?.invoke() }
            }
        )
    )
}
