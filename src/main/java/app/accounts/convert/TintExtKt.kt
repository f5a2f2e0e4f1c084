/*
 * Chooses the tint colour for an icon painter.
 */
package app.accounts.convert

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter

fun Painter.tintable(defaultColor: Color): Color {
    // Bitmap painters get Color.Unspecified, which leaves an Icon untinted, while other painters
    // use defaultColor.
    return if (this is BitmapPainter) {
        Color.Unspecified
    } else {
        defaultColor
    }
}

fun tintFor(defaultColor: Color, painter: Painter): Color {
    return painter.tintable(defaultColor)
}
