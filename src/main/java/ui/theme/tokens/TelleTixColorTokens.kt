/*
 * Holds a ColorTokens; defaultTokens is composable because the default palette reads the system
 * dark setting.
 */
package ui.theme.tokens

import androidx.compose.runtime.Composable
import ui.theme.ColorTokens

data class TelleTixColorTokens(val tokens: ColorTokens) {
    companion object {
        @Composable
        fun defaultTokens(): TelleTixColorTokens = TelleTixColorTokens(ColorTokens.defaultColorTokens())
    }
}
