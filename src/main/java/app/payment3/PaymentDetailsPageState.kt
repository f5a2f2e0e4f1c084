package app.payment3

import app.ui.base.PresenterContract
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.core.common.AsyncState
import app.payment.details.PaymentDetailsErrors
import app.payment.details.PaymentDetailsUIState
import app.dialog.DialogConfig
import kotlinx.coroutines.flow.StateFlow

/**
 * Each readable value is a StateFlow, so a new collector gets the current value at once.
 */
interface PaymentDetailsPageState : PresenterContract {
	fun getItemsFlow(): StateFlow<PaymentDetailsUIState>

	fun getSelectedMethodFlow(): StateFlow<String?>

	fun selectPaymentMethod(paymentMethodIdentifier: String)

	fun getCanSubmitFlow(): StateFlow<Boolean>

	fun onTextChanged(text: String)

	fun getLoadingFlow(): StateFlow<Boolean>

	fun getSuccessFlow(): StateFlow<AsyncState<Unit>>

	fun getProgressFlow(): StateFlow<Long>

	fun onBottomSheetItemSelected(item: BottomSheetItem)

	fun onAmountChanged(amount: Long)

	fun getErrorFlow(): StateFlow<PaymentDetailsErrors>

	fun onBackPressed()

	/**
	 * A null value holds no dialog.
	 */
	fun getPendingDialogFlow(): StateFlow<DialogConfig?>
}
