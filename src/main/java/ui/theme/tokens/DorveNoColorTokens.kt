/*
 * A data-class wrapper around ColorTokens that defaults, in composition, to the palette for the
 * current system theme.
 */
package ui.theme.tokens

import androidx.compose.runtime.Composable
import ui.theme.ColorTokens

data class DorveNoColorTokens(val tokens: ColorTokens) {
    companion object {
        @Composable
        fun defaultTokens(): DorveNoColorTokens = DorveNoColorTokens(ColorTokens.defaultColorTokens())
    }
}
