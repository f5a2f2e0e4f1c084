/*
 * Holds a ten-color palette plus a light flag and turns it into Material Colors for the theme. The
 * companion builds default palettes from LightColors and DarkColors and picks one by the system
 * dark setting. BrandingColors and every token wrapper start from such a ColorTokens.
 */
package ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The palette the chat UI's branding tokens are built from.
 */
data class ColorTokens(
    val primary: Color,
    val onPrimary: Color,
    val secondary: Color,
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val error: Color,
    val outline: Color,
    val accent: Color,
    val isLight: Boolean,
) {
    /** The container drawn on the surface (a bar of actions): the surface itself. */
    val surfaceContainer: Color get() = surface

    /**
     * Material Colors has more slots than this palette, so the variants reuse primary and
     * secondary, and onSecondary and onError both take onPrimary.
     */
    fun toMaterialColors(): Colors = Colors(
        primary = primary,
        primaryVariant = primary,
        secondary = secondary,
        secondaryVariant = secondary,
        background = background,
        surface = surface,
        error = error,
        onPrimary = onPrimary,
        onSecondary = onPrimary,
        onBackground = onBackground,
        onSurface = onSurface,
        onError = onPrimary,
        isLight = isLight,
    )

    companion object {
        private fun color(value: Long) = Color(value.toULong())

        // onBackground and onSurface both come from the palette's black entry.
        fun defaultLight(): ColorTokens = with(LightColors.INSTANCE) {
            ColorTokens(
                primary = color(primary),
                onPrimary = color(onPrimary),
                secondary = color(secondary),
                background = color(background),
                onBackground = color(black),
                surface = color(surface),
                onSurface = color(black),
                error = color(error),
                outline = color(outline),
                accent = color(accent),
                isLight = true,
            )
        }

        /** DarkColors has no onPrimary: white stands for it. */
        fun defaultDark(): ColorTokens = with(DarkColors.INSTANCE) {
            // Uses the same slot mapping as defaultLight, apart from onPrimary and isLight.
            ColorTokens(
                primary = color(primary),
                onPrimary = color(white),
                secondary = color(secondary),
                background = color(background),
                onBackground = color(black),
                surface = color(surface),
                onSurface = color(black),
                error = color(error),
                outline = color(outline),
                accent = color(accent),
                isLight = false,
            )
        }

        // Reads isSystemInDarkTheme, so it can only run in composition and follows the system
        // setting at that moment.
        @Composable
        fun defaultColorTokens(): ColorTokens = if (isSystemInDarkTheme()) defaultDark() else defaultLight()
    }
}
