/*
 * Data for one sheet: a title, an integer key, untyped items and an optional extra button.
 */
package app.bottomsheet

import com.belrano.app.widgets.bottomSheet.BottomSheetExtraButton

data class BottomSheetState(
    val title: String,
    val key: Int,
    val items: List<Any>,
    val extraButton: BottomSheetExtraButton? = null
)
