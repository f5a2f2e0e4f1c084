/*
 * Tells whether to hide a bottom sheet or show it with the given items.
 */
package app.card.details

import com.belrano.app.widgets.bottomSheet.BottomSheetItem

sealed class CardVisibility {
    data object Hide : CardVisibility()
    class Show(val items: List<BottomSheetItem>) : CardVisibility()
}
