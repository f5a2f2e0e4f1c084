package app.widgets

import com.belrano.app.widgets.bottomSheet.BottomSheetItem

sealed class SelectorState {
    sealed class Selection : SelectorState() {

        data class Selected(val bottomSheetItem: BottomSheetItem) : Selection()
        data class Selectable(val hint: String) : Selection()
    }

    sealed class NoSelection : SelectorState() {
        /**
         * Only produced when the list holds exactly one item and that item is already chosen.
         */
        data class Single(val bottomSheetItem: BottomSheetItem) : NoSelection()
        data class Empty(val hint: String) : NoSelection()
    }

}
