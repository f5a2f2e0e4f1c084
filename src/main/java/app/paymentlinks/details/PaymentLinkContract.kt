/*
 * The details arrive as an AsyncState and the action button's state as its own StateFlow;
 * applyActiveState takes the wanted active value as a Boolean.
 */
package app.paymentlinks.details

import app.core.common.AsyncState
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.StateFlow
import ui.paymentlink.PaymentLinkDetailsUiState

/**
 * Contract for the payment link details screen.
 */
interface PaymentLinkContract : PresenterContract {
    val state: StateFlow<AsyncState<PaymentLinkDetailsUiState>>
    val loadingFlow: StateFlow<ButtonState>

    fun onDismiss()

    fun onRetry()

    fun applyActiveState(active: Boolean)
}
