/*
 * Payment status presenter: its UI data as an AsyncState StateFlow, and a close action.
 */
package app.paymentstatus

import app.core.common.AsyncState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow
import payment.status.PaymentStatusUIData

interface PaymentStatusContract : PresenterContract {
    fun getState(): StateFlow<AsyncState<PaymentStatusUIData>>

    fun onClose()
}
