/*
 * Each entry's six values are string resource ids. Their order is always title, image, icon, hint,
 * placeholder and error.
 */
package app.accounts.nav

import com.belrano.app.R

/**
 * Test tags of one check side's parts on the deposit page.
 */
enum class ScannedImageTags(
    val titleTag: Int,
    val imageTag: Int,
    val iconTag: Int,
    val hintTag: Int,
    val placeholderTag: Int,
    val errorTag: Int,
) {
    /**
     * Front and Back list their ids in the same order, so code can choose a side and read any tag
     * the same way.
     */
    Front(
        R.string.deposit_check_front_title_tag,
        R.string.deposit_check_front_image_tag,
        R.string.deposit_check_front_icon_tag,
        R.string.deposit_check_front_hint_tag,
        R.string.deposit_check_front_placeholder_tag,
        R.string.deposit_check_front_error_tag,
    ),
    Back(
        R.string.deposit_check_back_title_tag,
        R.string.deposit_check_back_image_tag,
        R.string.deposit_check_back_icon_tag,
        R.string.deposit_check_back_hint_tag,
        R.string.deposit_check_back_placeholder_tag,
        R.string.deposit_check_back_error_tag,
    ),
}
