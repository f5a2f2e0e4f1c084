/*
 * Two composables that stack a heading line over a body line, with a null heading or value shown
 * as an empty string.
 */
package app.cardselection

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.locals.Palette

/** A bold title with its text below it. */
@Composable
internal fun titleText(text: String, title: String?, fontSize: TextUnit = 14.sp, color: Color = Palette.textPrimary) {
    Column {
        // A null title still renders an empty Text, so the body keeps its place below it.
        Text(text = title.orEmpty(), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = Palette.textPrimary)
        Text(text = text, fontSize = fontSize, color = color)
    }
}

/** A small label with its value below it. */
@Composable
internal fun subtitleText(subtitle: String, text: String?, fontSize: TextUnit = 14.sp, color: Color = Palette.textPrimary) {
    Column {
        Text(text = subtitle, fontSize = 12.sp, color = Palette.secondaryText())
        // fontSize and color apply only to the value line; the label is always 12sp in the
        // secondary colour.
        Text(text = text.orEmpty(), fontSize = fontSize, color = color)
    }
}
