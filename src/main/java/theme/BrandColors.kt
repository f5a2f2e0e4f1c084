/*
 * Groups Material 3 colour-scheme roles into screen, top bar and form colour sets, and provides a
 * back icon. Both are read through MaterialTheme extension properties. The getters are @Composable
 * because colorScheme reads the nearest MaterialTheme, so the values follow whatever scheme that
 * theme supplies.
 */
package theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class ScreenColors(val background: Color)

data class TopBarColors(val background: Color, val text: Color, val icon: Color)

data class FormColors(
    val primary: Color,
    val onSurface: Color,
    val surface: Color,
    val outline: Color,
    val error: Color,
)

data class BrandColors(val screen: ScreenColors, val topBar: TopBarColors, val form: FormColors)

data class BrandIcons(val back: ImageVector)

/**
 * Chat screen colors, taken from the enclosing Material 3 color scheme.
 */
val MaterialTheme.brandColors: BrandColors
    /**
     * Top bar text and icon share onSurface. The form surface reuses the same surface role as the
     * top bar background.
     */
    @Composable get() = colorScheme.let {
        BrandColors(
            screen = ScreenColors(it.background),
            topBar = TopBarColors(it.surface, it.onSurface, it.onSurface),
            form = FormColors(it.primary, it.onSurface, it.surface, it.outline, it.error),
        )
    }

val MaterialTheme.brandIcons: BrandIcons
    /**
     * The AutoMirrored arrow flips in right-to-left layouts.
     */
    @Composable get() = BrandIcons(back = Icons.AutoMirrored.Filled.ArrowBack)
