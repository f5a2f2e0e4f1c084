package theme

import androidx.compose.runtime.compositionLocalOf

private val defaultIcons = object : Icons {}

/**
 * Fallback when nothing is provided: an Icons object using only its interface defaults.
 */
internal val localIcons = compositionLocalOf<Icons> { defaultIcons }
