package app.accounts.nav

import androidx.annotation.StringRes

/**
 * Each theme holds six literal string resource IDs instead of R references, so these numbers must
 * match the built resources.
 */
sealed class ThemeSpec(
    @get:StringRes
    val titleRes: Int,

    @get:StringRes
    val iconRes: Int,

    @get:StringRes
    val backgroundRes: Int,

    @get:StringRes
    val descriptionRes: Int,

    @get:StringRes
    val labelRes: Int,

    @get:StringRes
    val hintRes: Int
) {

    object LightTheme : ThemeSpec(
        titleRes = 2132019433,
        iconRes = 2132019434,
        backgroundRes = 2132019437,
        descriptionRes = 2132019432,
        labelRes = 2132019436,
        hintRes = 2132019435
    )

    object DarkTheme : ThemeSpec(
        titleRes = 2132019439,
        iconRes = 2132019440,
        backgroundRes = 2132019443,
        descriptionRes = 2132019438,
        labelRes = 2132019442,
        hintRes = 2132019441
    )
}
