/*
 * Loads a scheduled payment by slug, asks the repository to schedule it to get its fee total, and
 * publishes both through paymentState. confirmPayment sends that payment and reports the outcome
 * through sendState. confirmPayment reads the payment from paymentState, so it does nothing until
 * loadPayment has reached the Data state.
 */
package app.config2

import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.payment.ScheduledPaymentItemEntity
import app.payment5.PaymentsFeesEntity
import app.payment5.SchedulePaymentRequestEntity
import app.payment5.SchedulePaymentsRequestEntity
import payments2.PaymentsRepository
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isSuccess
import app.sendpayment.SendPaymentContract
import app.ui.base.BaseViewModel
import app.util.parseAmountOrZero
import com.belrano.app.data.model.payments.FundSourceServerType
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SendPaymentViewModel(
    private val paymentsRepository: PaymentsRepository,
) : BaseViewModel(), SendPaymentContract {
    override val paymentState = MutableStateFlow<AsyncState<PaymentWithAmount>>(AsyncState.Empty.EMPTY)
    override val sendState = MutableStateFlow<AsyncState<Unit>>(AsyncState.Empty.EMPTY)
    override fun loadPayment(slug: String) {
        viewModelScope.launch {
            paymentState.value = AsyncState.Loading()
            // A missing payment ends in Error with no exception, and the fee request is skipped.
            val payment = paymentsRepository.findPayment(slug) ?: kotlin.run {
                paymentState.value = AsyncState.Error(null)
                return@launch
            }
            // The request holds exactly one item, built from this payment by buildRequest.
            val feesResponse =
                paymentsRepository.schedulePayment(SchedulePaymentsRequestEntity(listOf(buildRequest(payment))))
            if (feesResponse.isSuccess) {
                // The cast assumes that a successful result is a DataResult.Success. The amount
                // stored is totalFees, not the payment's own amount.
                paymentState.value =
                    AsyncState.Data(PaymentWithAmount(payment, (feesResponse as DataResult.Success<PaymentsFeesEntity>).value.totalFees))
            } else {
                paymentState.value = AsyncState.Error(feesResponse.exceptionOrNull)
            }
        }
    }

    override fun confirmPayment() {
        // Any paymentState other than Data makes this a no-op and leaves sendState unchanged.
        viewModelScope.launch {
            (paymentState.value as? AsyncState.Data<PaymentWithAmount>)?.let { data ->
                sendState.value = AsyncState.Loading()
                val success = paymentsRepository.sendPayment(
                    data.data.payment.slug
                )
                sendState.value = success.toAsyncState()
            }
        }
    }

    /**
     * Source and method are fixed values. A null targetCurrency is sent as an empty quote slug,
     * and the amount text goes through parseAmountOrZero.
     */
    private fun buildRequest(data: ScheduledPaymentItemEntity): SchedulePaymentRequestEntity = SchedulePaymentRequestEntity(
        amount = data.amount.parseAmountOrZero(),
        paymentSource = FundSourceServerType.BVDepositAccount.serverId,
        paymentMethod = PaymentMethod.InternationWire.serverType.serverId,
        wiseQuoteSlug = data.targetCurrency ?: "",
    )
}
