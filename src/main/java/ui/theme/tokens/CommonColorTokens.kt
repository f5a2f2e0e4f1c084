/*
 * Holds a single ColorTokens; its composable defaultTokens follows the system dark setting through
 * defaultColorTokens.
 */
package ui.theme.tokens

import androidx.compose.runtime.Composable
import ui.theme.ColorTokens

data class CommonColorTokens(val tokens: ColorTokens) {
    companion object {
        @Composable
        fun defaultTokens(): CommonColorTokens = CommonColorTokens(ColorTokens.defaultColorTokens())
    }
}
