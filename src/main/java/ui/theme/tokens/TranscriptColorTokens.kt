/*
 * Wraps a single palette; defaultTokens returns the light or dark default, depending on the system
 * theme.
 */
package ui.theme.tokens

import androidx.compose.runtime.Composable
import ui.theme.ColorTokens

data class TranscriptColorTokens(val tokens: ColorTokens) {
    companion object {
        @Composable
        fun defaultTokens(): TranscriptColorTokens = TranscriptColorTokens(ColorTokens.defaultColorTokens())
    }
}
