/*
 * One ColorTokens in a data class; the default comes from ColorTokens.defaultColorTokens inside
 * composition.
 */
package ui.theme.tokens

import androidx.compose.runtime.Composable
import ui.theme.ColorTokens

data class OptionsColorTokens(val tokens: ColorTokens) {
    companion object {
        @Composable
        fun defaultTokens(): OptionsColorTokens = OptionsColorTokens(ColorTokens.defaultColorTokens())
    }
}
