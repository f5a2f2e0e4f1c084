/*
 * Defines the contract between the payment details page and the presenter that drives it. The page
 * reads its items, selected method, submit availability, loading, progress, success, errors and
 * pending-dialog flag from read-only StateFlows. It reports user input, such as text, amount,
 * sheet item, disclaimer and back press, through the callback methods.
 */
package app.payment3

import app.ui.base.PresenterContract
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.core.common.AsyncState
import app.payment.details.PaymentDetailsErrors
import app.payment.details.PaymentDetailsUIState
import app.dialog.DialogConfig
import kotlinx.coroutines.flow.StateFlow

interface PaymentDetailsPageState : PresenterContract {
	val itemsFlow: StateFlow<PaymentDetailsUIState>

	val selectedMethodFlow: StateFlow<String?>

	fun selectPaymentMethod(paymentMethodIdentifier: String)

	val canSubmitFlow: StateFlow<Boolean>

	fun onTextChanged(text: String)

	val loadingFlow: StateFlow<Long?>

	val successFlow: StateFlow<AsyncState<Unit>>

	val progressFlow: StateFlow<String?>

	fun onBottomSheetItemSelected(item: BottomSheetItem)

	fun onAmountChanged(amount: Long)

	val errorFlow: StateFlow<PaymentDetailsErrors>

	fun onBackPressed()

	val pendingDialogFlow: StateFlow<Boolean>

	fun onDisclaimerClicked()
}
