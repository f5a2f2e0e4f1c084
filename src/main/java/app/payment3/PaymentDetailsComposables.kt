/*
 * Supplies Compose preview content for the payment details screen. One preview shows the loading
 * indicator alone. The other renders PaymentDetailsPage against PaymentDetailsPreviewState, a
 * fixed-value implementation of PaymentDetailsPageState. Every flow in it holds a constant
 * starting value and every callback does nothing, so the rendered page never changes state.
 */
package app.payment3

import androidx.compose.runtime.Composable
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.core.common.AsyncState
import app.deposit3.DepositAccountEntity
import app.payment.details.PaymentDetailsErrors
import app.payment.details.PaymentDetailsUIState
import app.payment.details.SelectableItem
import app.dialog.DialogConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import belrano.widgets.loading.BVLoader as LoadingIndicator
import com.belrano.app.R

object PaymentDetailsComposables {

	/**
	 * Backs each flow with a MutableStateFlow that nothing writes to, so the page sees one frozen
	 * snapshot: two payment items, one deposit-account item, and the error texts "error1" and
	 * "error2".
	 */
	private class PaymentDetailsPreviewState : PaymentDetailsPageState {
		private val items = MutableStateFlow(
				PaymentDetailsUIState(
						listOf(
								SelectableItem(
										BottomSheetItem(
												"",
												"item 1",
												"sub 1",
												R.drawable.ic_payment_detail_first
										),
										null
								),
								SelectableItem(
										BottomSheetItem(
												"",
												"item 2",
												"sub 2",
												R.drawable.ic_payment_detail_second
										),
										null
								)
						),
						listOf(
								SelectableItem(
										BottomSheetItem.forDepositAccount(
												DepositAccountEntity(
														title = "title",
														cleanName = "clean name",
														isBVPrimaryAccount = false
												)
										),
										null
								)
						),
						true,
						null,
						64
				)
		)
		private val error = MutableStateFlow(
				PaymentDetailsErrors(
						"error1",
						"error2",
						null
				))
		private val pendingDialog = MutableStateFlow<String?>(null)
		private val progress = MutableStateFlow(0L)
		private val success = MutableStateFlow<AsyncState<Unit>>(AsyncState.Data(Unit))
		private val selectedItem = MutableStateFlow<String?>(null)
		private val loading = MutableStateFlow(true)
		private val canSubmit = MutableStateFlow(true)

		override val itemsFlow: StateFlow<PaymentDetailsUIState> = items
		override val selectedMethodFlow: StateFlow<String?> = selectedItem
		/**
		 * selectPaymentMethod does nothing, so selectedMethodFlow stays null and no method ever
		 * shows as selected.
		 */
		override fun selectPaymentMethod(paymentMethodIdentifier: String) { /* no-op */ }
		override val canSubmitFlow: StateFlow<Boolean> = canSubmit
		override fun onTextChanged(text: String) { /* no-op */ }
		/**
		 * pendingDialogFlow reads loading, so the page sees true here; likewise loadingFlow reads
		 * progress (0) and progressFlow reads pendingDialog (null).
		 */
		override val pendingDialogFlow: StateFlow<Boolean> = loading
		override val loadingFlow: StateFlow<Long?> = progress
		override fun onBackPressed() { /* no-op */ }
		override val successFlow: StateFlow<AsyncState<Unit>> = success
		override val progressFlow: StateFlow<String?> = pendingDialog
		override fun onBottomSheetItemSelected(item: BottomSheetItem) { /* no-op */ }
		override fun onAmountChanged(amount: Long) { /* no-op */ }
		override val errorFlow: StateFlow<PaymentDetailsErrors> = error
		override fun onDisclaimerClicked() { /* no-op */ }
	}

	val previewLambdaOne: @Composable () -> Unit = {
		LoadingIndicator()
	}

	/**
	 * Builds a new PaymentDetailsPreviewState each time this lambda runs, because it is not
	 * wrapped in remember; since nothing in that state changes, no value is lost between runs.
	 */
	val previewLambdaTwo: @Composable () -> Unit = {
		PaymentDetailsPage(
				PaymentDetailsPreviewState()
		)
	}
}
