/*
 * Exposes the international payment submit result and confirmation state as async flows, with
 * calls to close, retry, and show a payee with its details form.
 */
package app.view.contract

import app.core.common.AsyncState
import app.ui.base.DataCallback
import billing.PayeeEntity
import kotlinx.coroutines.flow.StateFlow
import payment.forms.IntlPaymentDetailsForm
import payment.intl.state.InternationalPaymentConfirmationState
import payment.intl.state.IntlPaymentSubmitResult

internal interface DetailView : DataCallback {
    fun close()

    val contentView: StateFlow<AsyncState<IntlPaymentSubmitResult>>

    val footerView: StateFlow<AsyncState<InternationalPaymentConfirmationState>>

    fun onRetry()

    fun showDetails(payee: PayeeEntity, form: IntlPaymentDetailsForm)
}
