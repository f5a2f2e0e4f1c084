package app.locals

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

object TextThemes {

    val themes: Typography

    init {
        // Every style below shares the ButtonShapes family and the PlatformTextStyle(true) argument. They
        // differ in size (16, 24, 14 or 12), weight, and a few single fields.
        val default2 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal,
            fontFamily = ButtonShapes.shapes, platformStyle = PlatformTextStyle(true))

        // Identical to default2 except for the textAlign argument.
        val body1 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal,
            fontFamily = ButtonShapes.shapes, textAlign = TextAlign.Center, platformStyle = PlatformTextStyle(true))

        // Differs from default2 only in its first argument, the color.
        val body2 = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Normal,
            fontFamily = ButtonShapes.shapes, platformStyle = PlatformTextStyle(true))

        // The only 24-size style here.
        val h1 = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Medium,
            fontFamily = ButtonShapes.shapes, platformStyle = PlatformTextStyle(true))

        val title = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium,
            fontFamily = ButtonShapes.shapes, platformStyle = PlatformTextStyle(true))

        val caption = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal,
            fontFamily = ButtonShapes.shapes, platformStyle = PlatformTextStyle(true))

        val button = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium,
            fontFamily = ButtonShapes.shapes, platformStyle = PlatformTextStyle(true))

        val overline = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal,
            fontFamily = ButtonShapes.shapes, platformStyle = PlatformTextStyle(true))

        // The slots are named: h1 goes to h1, and caption, button, default2, body1, body2, overline
        // fill subtitle1, subtitle2, body1, body2, button and caption in this order. Slots not named
        // keep their defaults.
        themes = Typography(
            h1 = h1, h2 = title,
            subtitle1 = caption, subtitle2 = button, body1 = default2, body2 = body1, button = body2, caption = overline
        )
    }
}
