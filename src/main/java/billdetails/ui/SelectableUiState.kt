/*
 * Holds a selected item, the options to pick from and an optional error message.
 */
package billdetails.ui

import com.belrano.app.widgets.bottomSheet.BottomSheetItem

data class SelectableUiState(
        val selectedItem: BottomSheetItem? = null,
        val items: List<BottomSheetItem> = emptyList(),
        val errorMessage: String? = null,
)
