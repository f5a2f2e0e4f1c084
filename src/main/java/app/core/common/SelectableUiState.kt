/*
 * Holds bottom-sheet choices, the chosen one if any, and optional error text.
 */
package app.core.common

import com.belrano.app.widgets.bottomSheet.BottomSheetItem

data class SelectableUiState(
    val items: List<BottomSheetItem> = emptyList(),
    val selectedItem: BottomSheetItem? = null,
    val errorMessage: String? = null
)
