/*
 * Defines a closed set of two singleton themes, each bound to its own string resources. A when
 * over ThemeSpec is exhaustive with just these two branches.
 */
package app.accounts.nav

import androidx.annotation.StringRes
import com.belrano.app.R

/**
 * Each theme holds six string resource IDs.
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

    /**
     * Light variant, built only from the theme_light string entries.
     */
    object LightTheme : ThemeSpec(
        titleRes = R.string.theme_light_title,
        iconRes = R.string.theme_light_icon,
        backgroundRes = R.string.theme_light_background,
        descriptionRes = R.string.theme_light_description,
        labelRes = R.string.theme_light_label,
        hintRes = R.string.theme_light_hint
    )

    /**
     * Dark variant, built only from the theme_dark string entries, in the same slots as
     * LightTheme.
     */
    object DarkTheme : ThemeSpec(
        titleRes = R.string.theme_dark_title,
        iconRes = R.string.theme_dark_icon,
        backgroundRes = R.string.theme_dark_background,
        descriptionRes = R.string.theme_dark_description,
        labelRes = R.string.theme_dark_label,
        hintRes = R.string.theme_dark_hint
    )
}
