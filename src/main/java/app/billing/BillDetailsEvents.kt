/*
 * Joins the bill details page to its presenter. The page collects three StateFlows, for its
 * content, its dialog and its current BillDetailsState. It reports each user action back through
 * the methods, from picking a payee, date, bill category or files to editing the note and
 * currency.
 */
package app.billing

import app.dialog.DialogConfig
import app.files.picker.PickedFiles
import app.payee.selector.PayeeSelectorItem
import app.ui.base.PresenterContract
import billdetails.ui.BillDetailsState
import billdetails.ui.BillDetailsUiState
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import java.time.LocalDate
import kotlinx.coroutines.flow.StateFlow

/**
 * What the bill details page reads from its presenter and the user actions it hands back.
 */
interface BillDetailsEvents : PresenterContract {
    val uiState: StateFlow<BillDetailsUiState>
    val dialogState: StateFlow<DialogConfig>
    /**
     * Because this is a StateFlow, a page that starts collecting late still gets the current
     * state. onStateChanged takes the same type.
     */
    val eventFlow: StateFlow<BillDetailsState>

    fun onTimestampSelected(billId: Long)
    fun onSubmitClicked()
    fun onDismissRequested()
    fun onBottomSheetItemSelected(bottomSheetItem: BottomSheetItem)
    fun onPayeeSelected(payee: PayeeSelectorItem)
    fun requestCameraPermission()
    fun onImageUrlReceived(imageUrl: String)
    fun onDatePickerRequested()
    fun onDateSelected(date: LocalDate)
    fun onBack()
    fun onResultReceived(result: PickedFiles)
    fun onStateChanged(state: BillDetailsState)
    fun onInvoiceSelected(invoice: String)
    fun onClose()
    fun onNoteChanged(note: String)
    fun onCurrencyChanged(currencyCode: String)
    fun clearDialog(clearSchedule: Boolean)
}
