/*
 * Stroke width and Compose color used together to draw a border.
 */
package app.support

import androidx.compose.ui.graphics.Color

data class BorderParams(
    val strokeWidth: Float,
    val strokeColor: Color,
)
