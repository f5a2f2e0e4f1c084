/*
 * Groups eight per-area colour token sets into one branding value. BrandingColors and the palette
 * both come from the common set alone. An instance is built either from a single ColorTokens,
 * which every area wraps, or from each area's own defaultTokens(). The logo and BrandLogo supply
 * the drawable resource for the brand's logo.
 */
package ui.theme

import androidx.compose.runtime.Composable
import ui.theme.tokens.CarouselColorTokens
import ui.theme.tokens.TelleTixColorTokens
import ui.theme.tokens.CommonColorTokens
import ui.theme.tokens.FormColorTokens
import ui.theme.tokens.LoadingColorTokens
import ui.theme.tokens.OptionsColorTokens
import ui.theme.tokens.DorveNoColorTokens
import ui.theme.tokens.TranscriptColorTokens

data class SMIBrandingTokens(
    val common: CommonColorTokens,
    val loading: LoadingColorTokens,
    val dorveNo: DorveNoColorTokens,
    val telleTix: TelleTixColorTokens,
    val options: OptionsColorTokens,
    val form: FormColorTokens,
    val carousel: CarouselColorTokens,
    val transcript: TranscriptColorTokens,
) {
    /**
     * The getter builds a new BrandingColors from common.tokens on every read and stores nothing.
     */
    val colors: BrandingColors get() = BrandingColors(common.tokens)

    /**
     * Function form of colors that returns the property's result.
     */
    fun colors(): BrandingColors = colors

    /** The palette the colours are taken from. */
    val palette: ColorTokens get() = common.tokens

    /** The brand's logo, drawn at the end of the chat screens' top bar. */
    fun logo(): BrandLogo = BrandLogo(com.belrano.app.R.drawable.ic_default_app_logo)

    /**
     * Every area wraps the same ColorTokens, so all areas share one palette; SMIColorSchemes uses
     * this constructor for its light and dark defaults.
     */
    constructor(colorTokens: ColorTokens) : this(
        common = CommonColorTokens(colorTokens),
        loading = LoadingColorTokens(colorTokens),
        dorveNo = DorveNoColorTokens(colorTokens),
        telleTix = TelleTixColorTokens(colorTokens),
        options = OptionsColorTokens(colorTokens),
        form = FormColorTokens(colorTokens),
        carousel = CarouselColorTokens(colorTokens),
        transcript = TranscriptColorTokens(colorTokens),
    )

    companion object {
        // This factory is @Composable, so it can only be called from composition; each area takes
        // its own defaultTokens() rather than a shared palette.
        @Composable
        fun defaultBrandingTokens(): SMIBrandingTokens =
            SMIBrandingTokens(
                common = CommonColorTokens.defaultTokens(),
                loading = LoadingColorTokens.defaultTokens(),
                dorveNo = DorveNoColorTokens.defaultTokens(),
                telleTix = TelleTixColorTokens.defaultTokens(),
                options = OptionsColorTokens.defaultTokens(),
                form = FormColorTokens.defaultTokens(),
                carousel = CarouselColorTokens.defaultTokens(),
                transcript = TranscriptColorTokens.defaultTokens(),
            )
    }
}

/** A logo of the branding tokens: the drawable resource [id] names. */
class BrandLogo(@androidx.annotation.DrawableRes private val drawableId: Int) {
    /**
     * Returns the resource id passed to the constructor unchanged.
     */
    fun id(): Int = drawableId
}
