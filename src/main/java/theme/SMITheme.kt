package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.ui.graphics.takeOrElse
import ui.theme.SMIBrandingTokens
import ui.theme.SMIColorSchemes

@Composable
fun SMITheme(
    colorSchemes: SMIColorSchemes? = null,
    icons: Icons? = null,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Without explicit schemes, the defaults from SMIColorSchemes are used.
    val schemes = colorSchemes ?: SMIColorSchemes.defaultColorSchemes()

    CompositionLocalProvider(
        SMIColorSchemes.colorSchemesLocal provides schemes.brandingTokens(darkTheme)
    ) {
        // A null icons argument re-provides the enclosing value, so nested themes keep the outer
        // icons.
        CompositionLocalProvider(
            localIcons provides (icons ?: localIcons.current)
        ) {
            // Material colors use the same darkTheme flag as the branding tokens provided above.
            MaterialTheme(
                colors = schemes.colorTokens(darkTheme).toMaterialColors(),
                shapes = ThemeShapes.shapes,
                content = {
                    // Provides the theme's value for the material composition local around the content
                    CompositionLocalProvider(LocalTextStyle provides themeContentStyle(), content = content)
                }
            )
        }
    }
}

/**
 * Reads the branding tokens from the nearest enclosing SMITheme.
 */
val androidx.compose.material3.MaterialTheme.branding: SMIBrandingTokens
    @Composable get() = SMIColorSchemes.colorSchemesLocal.current

/** The same branding tokens, for callers that read them by a call. */
@Composable
@JvmName("brandingTokens")
fun androidx.compose.material3.MaterialTheme.getBranding(): SMIBrandingTokens = branding

/** The branding tokens that [local] carries here. */
@Composable
fun getBranding(local: androidx.compose.runtime.CompositionLocal<SMIBrandingTokens>): SMIBrandingTokens = local.current

/** The colour for content drawn in [color]'s place: the colour itself, or the enclosing content colour when it is unspecified. */
@Composable
fun contentColorOf(color: androidx.compose.ui.graphics.Color): androidx.compose.ui.graphics.Color =
    color.takeOrElse { androidx.compose.material3.LocalContentColor.current }

val androidx.compose.material3.MaterialTheme.icons: Icons
    @Composable get() = localIcons.current
