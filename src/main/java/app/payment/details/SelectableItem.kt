/*
 * Pairs a bottom sheet item with its optional selected-value text.
 */
package app.payment.details

import com.belrano.app.widgets.bottomSheet.BottomSheetItem

data class SelectableItem(
    val bottomSheetItem: BottomSheetItem,
    val selectedText: String?
)
