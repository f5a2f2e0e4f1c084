/*
 * Holds the toggle's text and background colors, each defaulting to a Palette value.
 */
package app.toggle

import androidx.compose.ui.graphics.Color
import app.locals.Palette

data class ToggleColorScheme(
    val selectedText: Color = Palette.selectedText,
    val unSelectedText: Color = Palette.unselectedText,
    val selectedBackground: Color = Palette.selectedBackground,
    val unSelectedBackground: Color = Palette.unselectedBackground,
)
