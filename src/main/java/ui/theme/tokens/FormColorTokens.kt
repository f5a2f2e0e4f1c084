/*
 * Carries one ColorTokens; defaultTokens must run in composition and picks the light or dark
 * default.
 */
package ui.theme.tokens

import androidx.compose.runtime.Composable
import ui.theme.ColorTokens

data class FormColorTokens(val tokens: ColorTokens) {
    companion object {
        @Composable
        fun defaultTokens(): FormColorTokens = FormColorTokens(ColorTokens.defaultColorTokens())
    }
}
