/*
 * Wraps one ColorTokens; defaultTokens builds it in composition from the system light or dark
 * default.
 */
package ui.theme.tokens

import androidx.compose.runtime.Composable
import ui.theme.ColorTokens

data class CarouselColorTokens(val tokens: ColorTokens) {
    companion object {
        @Composable
        fun defaultTokens(): CarouselColorTokens = CarouselColorTokens(ColorTokens.defaultColorTokens())
    }
}
