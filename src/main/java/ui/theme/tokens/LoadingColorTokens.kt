/*
 * Wraps a ColorTokens whose default, from defaultTokens, switches with the system dark-mode
 * setting during composition.
 */
package ui.theme.tokens

import androidx.compose.runtime.Composable
import ui.theme.ColorTokens

data class LoadingColorTokens(val tokens: ColorTokens) {
    companion object {
        @Composable
        fun defaultTokens(): LoadingColorTokens = LoadingColorTokens(ColorTokens.defaultColorTokens())
    }
}
