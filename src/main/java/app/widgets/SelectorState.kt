/*
 * Models what a selector field shows: Selection holds a chosen item or a hint prompting a pick,
 * NoSelection holds a lone item or an empty-list hint.
 */
package app.widgets

import com.belrano.app.widgets.bottomSheet.BottomSheetItem

sealed class SelectorState {
    sealed class Selection : SelectorState() {

        data class SelectedState(val bottomSheetItem: BottomSheetItem) : Selection()
        data class SelectableState(val hint: String) : Selection()
    }

    sealed class NoSelection : SelectorState() {
        data class SingleItemState(val bottomSheetItem: BottomSheetItem) : NoSelection()
        data class EmptyState(val hint: String) : NoSelection()
    }

}
