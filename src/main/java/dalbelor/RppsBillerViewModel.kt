/*
 * Holds the state for the RPPS biller screen. It loads a payee into a replayed flow, republishes
 * biller-verification results, and sends one-shot confirmation events that carry the target read
 * from the navigation route. The screen reaches the three shared flows through the ActionHandler
 * getters, and the payee repository's local cache is cleared when the ViewModel is destroyed.
 */
package dalbelor

import analytics.events2.PaymentEvents
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.ui.base.BaseViewModel
import billing.PayeeEntity
import billing.VerifyBillerDetailsResultEntity
import com.belrano.app.ui.navigation.Page
import app.jalrarel.state.ConfirmRppsSuccessState
import app.dispatch.DispatcherProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.logging.DebugLog
import payee.domain.PayeeRepository

class RppsBillerViewModel(
    private val payeeRepository: PayeeRepository,
    private val dispatcher: DispatcherProvider,
    private val sendPaymentAnalyticsEvents: PaymentEvents,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(), ActionHandler {

	/**
	 * replay = 1 lets a collector that subscribes late still receive the latest verification
	 * result and payee.
	 */
	private val errorFlow = MutableSharedFlow<VerifyBillerDetailsResultEntity>(replay = 1)
	private val payeeFlow = MutableSharedFlow<PayeeEntity>(replay = 1)
	/**
	 * With no replay or buffer, an emit that finds no active collector is dropped, so a
	 * confirmation event reaches only a screen that is already collecting.
	 */
	private val navigationFlow = MutableSharedFlow<ConfirmRppsSuccessState>()

	override fun getLoading(): MutableSharedFlow<VerifyBillerDetailsResultEntity> = errorFlow
	override fun getTitle(): MutableSharedFlow<PayeeEntity> = payeeFlow
	override fun getSubtitle(): MutableSharedFlow<ConfirmRppsSuccessState> = navigationFlow

	private val targetFlow = with(savedStateHandle) {
		toRoute<Page.Payee.DalbeLor.Main>().targetFlow
	}

	override fun onCleared() {
		super.onCleared()
		DebugLog.info("delete cache rpps biller")
		payeeRepository.clearLocalCache()
	}

	override fun showError(payeeSlug: String) {
		sendPaymentAnalyticsEvents.trackSendInitiated(
			PaymentEvents.SourceScreen.CreatePayee,
			payeeRepository.getPayee(payeeSlug)?.defaultPaymentMethod
		)
	}

	override fun showMessage(slug: String) {
		viewModelScope.launch(dispatcher.default) {
			// Runs on the default dispatcher. A null payee is logged and nothing is emitted, so
			// payeeFlow keeps replaying its previous value.
			val biller = payeeRepository.fetchPayee(slug, false) ?: run {
				DebugLog.error("payee is null")
				return@launch
			}
			payeeFlow.emit(biller)
		}
	}

	override fun showDialog(payeeSlug: String, name: String) {
		viewModelScope.launch {
			navigationFlow.emit(
				ConfirmRppsSuccessState(
					payeeSlug,
					name,
					targetFlow
				)
			)
		}
	}

	override fun setListener(verifyBillerDetailsResult: VerifyBillerDetailsResultEntity) {
		viewModelScope.launch {
			errorFlow.emit(verifyBillerDetailsResult)
		}
	}
}
