/*
 * Holds the title, optional subtitles, icon, display mode and page key that ProductStateView
 * renders for one state.
 */
package ui.productstate

import androidx.annotation.DrawableRes
import androidx.compose.ui.text.AnnotatedString

data class ProductStateInfo(
    val title: String,
    val subTitleWithClick: AnnotatedString? = null,
    val subTitle: String? = null,
    @DrawableRes val icon: Int,
    val displayMode: DisplayMode,
    val pageKey: String,
)
