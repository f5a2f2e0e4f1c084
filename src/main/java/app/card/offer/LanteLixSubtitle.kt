/*
 * Styles a content subtitle with text, a color and an optional font weight.
 */
package app.card.offer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

data class LanteLixSubtitle(
    val text: String,
    val color: Color,
    val fontWeight: FontWeight? = null,
)
