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
import h0.k0_2
import app.locals.Palette
import utils.textClickHandler
import utils.textSizeResource

/**
 * align defaults to the given style's textAlign, then to the k0_2.c.i default's, and it always
 * overrides the alignment inside style.
 */
@Composable
fun Link(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit? = null,
    onClick: (() -> Unit)? = null,
    style: TextStyle? = null,
    align: TextAlign = style?.textAlign ?: k0_2.c.i.textAlign
) {
    // remember(onClick) keeps one wrapper lambda across recompositions until onClick changes; a
    // null onClick still yields a handler that does nothing.
    ClickableText(
        text = AnnotatedString(
            text = text,
            spanStyle = SpanStyle(
                color = Palette.link,
                fontSize = fontSize ?: textSizeResource(2131165342),
                fontWeight = FontWeight.a
            ),
            paragraphStyle = null
        ),
        modifier = modifier,
        style = (style ?: k0_2.c.i).copy(
            textAlign = align
        ),
        onClick = textClickHandler(
            onClick = remember(onClick) {
                { onClick?.invoke() }
            }
        )
    )
}
