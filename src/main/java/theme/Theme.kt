package theme

import androidx.compose.runtime.compositionLocalOf

private val defaultIcons = object : Icons {}

/**
 * Fallback when nothing is provided: an Icons object using only its interface defaults.
 */
internal val localIcons = compositionLocalOf<Icons> { defaultIcons }

/** The default icons of the chat UI. */
fun getDefaultIcons(): Icons = defaultIcons
