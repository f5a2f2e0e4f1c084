/*
 * Declares what a bottom sheet reads and calls: items as an AsyncState of BottomSheetState, an
 * optional BottomSheetError in closeFlow, and no-argument callbacks for cancel, dismiss and open.
 */
package ui.sheet

import app.bottomsheet.BottomSheetState
import app.core.common.AsyncState
import app.ui.base.PresenterContract
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.StateFlow
import payee.form.FieldError

interface SheetView : PresenterContract {
    val closeFlow: StateFlow<FieldError.BottomSheetError?>

    val items: StateFlow<AsyncState<BottomSheetState>>

    fun onCancel()

    fun onDismiss()

    fun onOpen()

    /**
     * The only callback that takes an argument, the chosen BottomSheetItem.
     */
    fun selectItem(bottomSheetItem: BottomSheetItem)
}
