/*
 * Drives an international wire confirmation screen from first load to final send. showDetails
 * stores the payee and form, fetches fees and then payment dates from the repository, and
 * publishes either a confirmation model or an error through footerView, which is backed by
 * uiState. close reads that loaded model, logs analytics, submits a one-time scheduled payment,
 * and publishes the mapped outcome through contentView, which is backed by actionState. onRetry
 * repeats the load with the stored inputs, so it only works after showDetails has run once.
 */
package belritec

import app.util.centsToDollarsOrZero
import analytics.events2.PaymentEvents
import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.ui.base.BaseViewModel
import com.belrano.app.data.model.payments.FundSourceServerType
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import app.view.contract.DetailView
import payment.forms.IntlPaymentDetailsForm
import payment.intl.state.InternationalPaymentConfirmationState
import payment.intl.state.IntlPaymentSubmitResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import billing.PayeeEntity
import app.payment5.CalculatedPaymentDatesEntity
import app.payment5.PaymentsFeesEntity
import app.payment5.PaymentsFeesRequestEntity
import app.payment5.SchedulePaymentRequestEntity
import payments2.PaymentsRepository
import app.result.DataError
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isSuccess

internal class PaymentFormViewModel(
    private val paymentsRepository: PaymentsRepository,
    private val sendPaymentAnalyticsEvents: PaymentEvents,
) : BaseViewModel(), DetailView {
    /**
     * Starts Empty, then goes to Loading and then Data or Error in showDetails; close reads its
     * data as the submit input.
     */
    private val uiState = MutableStateFlow<AsyncState<InternationalPaymentConfirmationState>>(AsyncState.Empty)
    /**
     * Written only by close: Loading while submitting, then the mapped result.
     */
    private val actionState = MutableStateFlow<AsyncState<IntlPaymentSubmitResult>>(AsyncState.Empty)
    /**
     * Kept only so onRetry can repeat the load; both stay null until showDetails first runs.
     */
    private var form: IntlPaymentDetailsForm? = null
    private var payee: PayeeEntity? = null

    override val footerView: MutableStateFlow<AsyncState<InternationalPaymentConfirmationState>>
        get() = uiState
    override val contentView: MutableStateFlow<AsyncState<IntlPaymentSubmitResult>>
        get() = actionState

    override fun showDetails(payee: PayeeEntity, form: IntlPaymentDetailsForm) {
        this.payee = payee
        this.form = form
        viewModelScope.launch {
            uiState.value = AsyncState.Loading()
            // The two repository calls run one after another inside the same coroutine, and the
            // fee quote covers a single transfer built from the form.
            val transferDetails =
                paymentsRepository.getScheduledPaymentFees(PaymentsFeesRequestEntity(listOf(createTransferRequest(form))))
            // A missing quoteSlug is passed as an empty string, so the dates call is still made.
            val detailsQuote = paymentsRepository.getCalculatedPaymentDates(form.quoteSlug.orEmpty())
            // Both the fees and the payment dates are needed to build the confirmation
            if (transferDetails.isSuccess && detailsQuote.isSuccess) {
                // The casts rely on the isSuccess checks just above.
                val model =
                    createDetailsModel(
                        payee = payee,
                        fees = (transferDetails as DataResult.Success).value,
                        dates = (detailsQuote as DataResult.Success).value,
                        form = form,
                    )
                footerView.value = AsyncState.Data(model)
            } else {
                // The error carries no cause, so the failure of either call is dropped; the UI can
                // call onRetry to load again.
                footerView.value = AsyncState.Error(null)
            }
        }
    }

    /**
     * Does nothing until showDetails has stored both inputs.
     */
    override fun onRetry() {
        val form = this.form
        val payee = this.payee
        if (form != null && payee != null) {
            showDetails(payee, form)
        }
    }

    override fun close() {
        viewModelScope.launch {
            // Stops before tracking or submitting unless the confirmation holds data, so close
            // does nothing while loading, after a load error or before showDetails.
            val model = footerView.value.data ?: return@launch
            // Tracked before the request, so every attempt is counted whether it fails or
            // succeeds.
            sendPaymentAnalyticsEvents.trackSendSubmit()
            contentView.value = AsyncState.Loading()
            val result = paymentsRepository.schedulePayment(createConfirmRequest(model))
            when (result) {
                is DataResult.Failure -> sendPaymentAnalyticsEvents.trackSendError(result.exceptionOrNull())
                is DataResult.Success ->
                    sendPaymentAnalyticsEvents.trackSendSuccess(
                        model.form.sourceAmount.centsToDollarsOrZero(),
                        PaymentMethod.InternationWire,
                    )
            }
            // Map the submit result to the summary shown after sending, keeping the error as is
            val transformedResult =
                when (result) {
                    is DataResult.Success ->
                        DataResult.Success(
                            IntlPaymentSubmitResult(
                                payeeName = model.payee.name,
                                sourceAmount = model.form.sourceAmount,
                            ),
                        )
                    is DataResult.Failure -> {
                        // Each handled error kind is rebuilt from its own payload, so the cause
                        // reaches the UI unchanged.
                        val error =
                            when (val err = result.error) {
                                is DataError.ServerError -> DataError.ServerError(err.serverException)
                                is DataError.GeneralError -> DataError.GeneralError(err.throwable)
                            }
                        DataResult.Failure(error)
                    }
                }
            // Replaces the Loading state set before the request.
            contentView.value = transformedResult.toAsyncState()
        }
    }

    /**
     * Used only for the fee quote, so it carries just source, method, amount and currency, with no
     * payee, date or account.
     */
    private fun createTransferRequest(form: IntlPaymentDetailsForm) =
        SchedulePaymentRequestEntity(
            paymentSource = FundSourceServerType.BVDepositAccount.serverId,
            paymentMethod = PaymentMethod.InternationWire.serverType.serverId,
            amount = form.sourceAmount.centsToDollarsOrZero(),
            currencyCode = form.targetCurrency.orEmpty(),
        )

    /**
     * Null values pass straight through: nextPaymentDate is null when the model has no payment
     * dates, and wiseQuoteSlug stays null if the form has none. A missing pay-from account becomes
     * an empty slug.
     */
    private fun createConfirmRequest(model: InternationalPaymentConfirmationState) =
        SchedulePaymentRequestEntity(
            paymentSource = FundSourceServerType.BVDepositAccount.serverId,
            paymentMethod = PaymentMethod.InternationWire.serverType.serverId,
            frequency = ScheduleFrequencyServerType.OneTime.serverId,
            isContinuouslyRecurring = false,
            payeeSlug = model.payee.slug,
            amount = model.form.sourceAmount.centsToDollarsOrZero(),
            accountSlug = model.form.payFromAccount?.slug.orEmpty(),
            nextPaymentDate = model.paymentDates?.earliestSendDate,
            wiseQuoteSlug = model.form.quoteSlug,
        )

    /**
     * Takes the international wire dates under dda; if dda is null, paymentDates is null and the
     * submit request then sends no nextPaymentDate.
     */
    private fun createDetailsModel(
        payee: PayeeEntity,
        fees: PaymentsFeesEntity,
        dates: CalculatedPaymentDatesEntity,
        form: IntlPaymentDetailsForm,
    ) = InternationalPaymentConfirmationState(
        payee = payee,
        form = form,
        paymentDates = dates.earliestPaymentDates.dda?.internationalWire,
        processingFee = fees.totalFees,
    )
}
