/*
 * Holds light and dark colour tokens, each with matching branding tokens, and picks one of each by
 * a dark-mode flag. By default the branding tokens are built from the colour tokens, and a
 * composition local supplies branding tokens to composables.
 */
package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/**
 * The branding defaults read the colour parameters declared before them, so passing only
 * lightColorTokens also changes lightBrandingTokens.
 */
data class SMIColorSchemes(
    val lightColorTokens: ColorTokens = ColorTokens.defaultLight(),
    val darkColorTokens: ColorTokens = ColorTokens.defaultDark(),
    val lightBrandingTokens: SMIBrandingTokens = SMIBrandingTokens(lightColorTokens),
    val darkBrandingTokens: SMIBrandingTokens = SMIBrandingTokens(darkColorTokens),
) {
    /**
     * For example, colorTokens(true) returns darkColorTokens and colorTokens(false) returns
     * lightColorTokens.
     */
    fun colorTokens(isSystemInDarkMode: Boolean): ColorTokens =
        when (isSystemInDarkMode) {
            true -> darkColorTokens
            false -> lightColorTokens
        }

    fun brandingTokens(isSystemInDarkMode: Boolean): SMIBrandingTokens =
        when (isSystemInDarkMode) {
            true -> darkBrandingTokens
            false -> lightBrandingTokens
        }

    companion object {
        /**
         * This factory must run in composition because it calls the composable
         * defaultBrandingTokens().
         */
        @Composable
        fun defaultColorSchemes(): SMIColorSchemes =
            SMIColorSchemes(
                lightColorTokens = ColorTokens.defaultColorTokens(),
                darkColorTokens = ColorTokens.defaultColorTokens(),
                lightBrandingTokens = SMIBrandingTokens.defaultBrandingTokens(),
                darkBrandingTokens = SMIBrandingTokens.defaultBrandingTokens(),
            )

        // Falls back to the light branding tokens of the default schemes.
        val colorSchemesLocal: ProvidableCompositionLocal<SMIBrandingTokens> =
            compositionLocalOf { SMIColorSchemes().lightBrandingTokens }
    }
}
