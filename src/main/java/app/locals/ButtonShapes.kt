package app.locals

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.belrano.app.R

object ButtonShapes {

    // Four font resources, each paired with a weight from FontWeight. TextStyles and TextThemes
    // share this one family.
    val shapes = FontFamily(
        Font(R.font.roboto_base, FontWeight.Normal),
        Font(R.font.roboto_medium, FontWeight.Medium),
        Font(R.font.roboto_thin, FontWeight.Thin),
        Font(R.font.roboto_extralight, FontWeight.ExtraLight)
    )

    val font get() = shapes
    fun shapes() = shapes
}
