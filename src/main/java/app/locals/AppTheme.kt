/*
 * Picks a dark or light Material 3 colour scheme, both built from the same Palette roles, and
 * wraps content in a Material 3 theme with an older Material theme nested inside for typography
 * and shapes.
 */
package app.locals

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val darkColors = darkColorScheme(
    primary = Palette.primary,
    onPrimary = Palette.onPrimary,
    primaryContainer = Palette.primaryContainer,
    inversePrimary = Palette.inversePrimary,
    onSecondary = Palette.onSecondary,
    onSecondaryContainer = Palette.onSecondaryContainer
)

private val lightColors = lightColorScheme(
    primary = Palette.primary,
    onPrimary = Palette.onPrimary,
    primaryContainer = Palette.primaryContainer,
    inversePrimary = Palette.inversePrimary,
    onSecondary = Palette.onSecondary,
    onSecondaryContainer = Palette.onSecondaryContainer
)

/**
 * The theme for the entire app
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // darkTheme defaults to the system setting, so callers pass it only to force one mode.
    val colors = when {
        darkTheme -> darkColors
        else -> lightColors
    }

    MaterialTheme(colorScheme = colors) {
        // Fully qualified because the imported MaterialTheme is the material3 one; nesting gives
        // content both themes.
        androidx.compose.material.MaterialTheme(
            typography = TextThemes.themes,
            shapes = Spacing.dimens,
            content = content
        )
    }
}
