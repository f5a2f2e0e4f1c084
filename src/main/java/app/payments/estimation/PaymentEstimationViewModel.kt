/*
 * Loads forecasted send and arrival dates for a payment being set up and publishes them through an
 * AsyncState flow. Each fetch emits loading and reads the current payee and payment form from the
 * shared host. It then builds a ForecastedDatesRequestEntity and calls the repository. It ends by
 * emitting either an error or an EstimationsState with at most six complete date pairs.
 */
package app.payments.estimation

import androidx.lifecycle.viewModelScope
import app.ui.base.BaseViewModel
import billing.PayeeEntity
import com.belrano.app.ui.pages.sendpayment.domestic.models.DomesticPaymentDetailsForm
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitError
import app.core.common.emitLoading
import app.settings5.DetailsView
import app.payment5.ForecastedDatesRequestEntity
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.billpay.nav.ResultViewModel
import payments2.PaymentsRepository
import app.result.DataResult
import app.util.centsToDollars

class PaymentEstimationViewModel(
    private val paymentsRepository: PaymentsRepository
) : BaseViewModel(), DetailsView {

    /**
     * Set only by the first bindSharedViewModel; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedViewModel: ResultViewModel.SharedViewModelHost
    /**
     * Starts as Empty; observeDetails hands out this same mutable flow, so observers see every
     * loading, error and data emission.
     */
    private val events: MutableStateFlow<AsyncState<EstimationsState>> = MutableStateFlow(AsyncState.Empty)

    override fun bindSharedViewModel(sharedViewModel: ResultViewModel.SharedViewModelHost) {
        // Only the first binding stores the shared view model and starts loading
        if (!this::sharedViewModel.isInitialized) {
            this.sharedViewModel = sharedViewModel
            viewModelScope.launch {
                fetchEstimations()
            }
        }
    }

    /**
     * Must follow a bindSharedViewModel, since fetchEstimations reads the lateinit host; each call
     * launches an independent fetch.
     */
    override fun reload() {
        viewModelScope.launch {
            fetchEstimations()
        }
    }

    override fun observeDetails(): MutableStateFlow<AsyncState<EstimationsState>> = events

    private suspend fun fetchEstimations() {
        events.emitLoading()
        // first() reads one value instead of collecting, so later changes on the host are seen
        // only by another fetch.
        val payeeState = sharedViewModel.payeeLookupState.first()
        val payee = payeeState?.selectedPayee
        val detailsForm = sharedViewModel.paymentParamsState.first()
        val estimationRequest = buildEstimationRequest(payee, detailsForm)
        val paymentDetailsParams = detailsForm?.paymentDetailsInputParams
        val paymentAmountInCents = paymentDetailsParams?.cents
        val paymentMethod = paymentDetailsParams?.sendPaymentMethod
        // A missing request (no payee slug, details or schedule), amount or method ends the fetch
        // with an error and no repository call.
        if (estimationRequest == null || paymentAmountInCents == null || paymentMethod == null) {
            // TODO hard coded error message?
            events.emitError(Throwable("Missing Params"))
        } else {
            val response = paymentsRepository.getPaymentDateOptions(estimationRequest)
            when (response) {
                is DataResult.Failure -> {
                    // TODO hard coded error message?
                    events.emitError(Throwable("Api Failed"))
                }

                is DataResult.Success -> {
                    // Entries lacking either date are dropped before the cap below, so the cap
                    // counts only complete pairs; every entry carries the same amount, converted
                    // from the form's cents.
                    val estimatedDates = response.value.dates
                        .mapNotNull { paymentSendEstimate ->
                            val sendDate = paymentSendEstimate.nextPaymentDate
                            val estimatedArrivalDate = paymentSendEstimate.etaDate
                            if (sendDate == null || estimatedArrivalDate == null) {
                                null
                            } else {
                                PaymentDateEstimation(
                                    sendDate = sendDate,
                                    estimatedArrivalDate = estimatedArrivalDate,
                                    amount = paymentAmountInCents.centsToDollars()
                                )
                            }
                        }
                        // at most six estimations are shown
                        .take(6)
                    // A payee with no name yields an empty name rather than an error.
                    val estimationsState =
                        EstimationsState(payee?.name ?: "", paymentMethod, estimatedDates)
                    events.emitData(estimationsState)
                }
            }
        }
    }

    private fun buildEstimationRequest(
        payee: PayeeEntity?,
        detailsForm: DomesticPaymentDetailsForm?
    ): ForecastedDatesRequestEntity? {
        val paymentDetails = detailsForm?.paymentDetailsInputParams
        val paymentSchedule = detailsForm?.schedulePaymentInputParams
        if (payee?.slug == null || paymentDetails == null || paymentSchedule == null) {
            return null
        }
        // Matches the six entries fetchEstimations keeps, so no more payments are requested than
        // can be shown.
        val maxEstimationsAllowed = 6
        val maxDaysToIssueWithoutEndDate = 730 //two years
        val scheduleDuration = paymentSchedule.duration
        val fromDate = LocalDate.now()
        // Yields numberOfPayments to timeFrameInDays; e.g. Payments with 10 payments gives 6 to
        // 730, and with a null count gives 0 to 730.
        val estimationParameters = when (scheduleDuration) {
            is ScheduleDuration.Payments -> {
                val paymentsAmount =
                    (scheduleDuration.numberOfPayments ?: 0).coerceAtMost(maxEstimationsAllowed)
                paymentsAmount to maxDaysToIssueWithoutEndDate
            }

            is ScheduleDuration.EndDate -> {
                val amountOfPayments = 0
                // No fixed count, only the day span from send date to end date. A send date ten
                // days before the end gives 0 to 10. A missing date falls back to today, and an
                // end before the send gives a negative span.
                val toDate = scheduleDuration.date ?: fromDate
                val dateDiff = ChronoUnit.DAYS.between(
                    (paymentSchedule.sendDate ?: fromDate), toDate
                ).toInt()
                amountOfPayments to dateDiff
            }

            else -> 0 to maxDaysToIssueWithoutEndDate
        }

        // startPaymentDate is passed as is and may be null, unlike the span above which falls back
        // to today; missing server ids become empty strings.
        return ForecastedDatesRequestEntity(
            startPaymentDate = paymentSchedule.sendDate,
            timeFrameInDays = estimationParameters.second,
            numberOfPayments = estimationParameters.first,
            fundSource = paymentDetails.paymentSource?.serverType?.serverId ?: "",
            paymentMethod = paymentDetails.sendPaymentMethod?.serverType?.serverId ?: "",
            scheduleFrequency = paymentSchedule.frequency?.serverId ?: ""
        )
    }
}
