/*
 * Adds the payment status screen's load state, as a StateFlow, to DataCallback.
 */
package app.paymentstatus

import app.core.common.AsyncState
import app.payments.status.PaymentStatusState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

interface PaymentStatusViewModel : DataCallback {
    val state: StateFlow<AsyncState<PaymentStatusState>>
}
