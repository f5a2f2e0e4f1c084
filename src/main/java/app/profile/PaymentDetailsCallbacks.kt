/*
 * Defines what the payment details page reads from its presenter and calls back on it. The page
 * reads two read-only flows, one for the details UI state and one for the dialog config. It calls
 * handlers for duration changes, text input, item selection and dismissal, and dialog confirm or
 * dismiss.
 */
package app.profile

import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.dialog.DialogConfig
import kotlinx.coroutines.flow.StateFlow
import payment.ui.IntlPaymentDetailsUiState
import app.ui.base.PresenterContract

interface PaymentDetailsCallbacks : PresenterContract {
    val detailsState: StateFlow<IntlPaymentDetailsUiState>
    fun onDurationChanged(duration: Long)
    fun onInputChanged(input: String)
    fun onItemSelected(item: BottomSheetItem)
    fun onItemDismissed(item: BottomSheetItem)

    val dialogUiState: StateFlow<DialogConfig>

    /**
     * Both dialog handlers are given the config being acted on.
     */
    fun onDialogConfirm(dialogUiState: DialogConfig)

    fun onDialogDismiss(dialogUiState: DialogConfig)
}
