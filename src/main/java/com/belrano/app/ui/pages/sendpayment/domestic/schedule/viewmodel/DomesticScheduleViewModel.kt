/*
 * Drives the schedule step of editing a domestic payment: frequency, first send date, how the
 * series ends, and the final update. onSharedViewModelAttached must run first, because almost
 * every method reads the host it stores. That method seeds scheduleParamsFlow from the host's form
 * and starts a collector that lives as long as the view model. Handlers only emit new params into
 * that flow; the collector revalidates them, writes them back to the host and rebuilds the
 * duration options. The earliest send date comes from a cached date calculation, later dates come
 * from a forecast request, and submitPaymentBySlug saves payee changes before it sends the payment
 * update.
 */
package com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel

import analytics.events2.PaymentEvents
import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitEmpty
import app.core.common.emitError
import app.core.common.emitLoading
import app.core.common.isLoading
import app.ui.base.BaseViewModel
import billing.PayeeEntity
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.DomesticPaymentDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource
import com.belrano.app.ui.pages.sendpayment.domestic.models.DomesticPaymentDetailsForm
import com.belrano.data.network.errors.BvNetworkError
import app.crashreport.ErrorReporter
import app.payment5.CalculatedPaymentDatesEntity
import app.payment5.ForecastedDatesRequestEntity
import payment.entity.UpdatePaymentEntity as UpdatePayment
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.logging.debugBanner
import app.payment.state.selectMethodOption
import app.payment.state.selectSourceOption
import payee.domain.PayeeRepository
import payments2.PaymentsRepository
import app.result.DataError
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.isFailure
import schedule.ScheduleActions
import app.ui.selector.PaymentAction
import app.billpay.nav.ResultViewModel.SharedViewModelHost as DomesticEditSharedViewModel
import app.ui.selector.PayeeSelectionState
import app.scheduling.state.EndDateState
import app.scheduling.state.FieldsState
import app.scheduling.state.StartDateState
import app.util.centsToDollars
import app.util.isNotNullOrEmpty

/**
 * Each piece of state the UI observes is a flow held here. The handlers from ScheduleActions
 * change scheduleParamsFlow or reset sendDatesState and leave the follow-up work to the collector.
 */
class DomesticScheduleViewModel(
    private val paymentsRepository: PaymentsRepository,
    private val payeeRepository: PayeeRepository,
    private val bvCrashlytics: ErrorReporter,
    private val analyticsEvents: PaymentEvents
) : BaseViewModel(), ScheduleActions {

    /**
     * Assigned once by onSharedViewModelAttached. Reading it before then throws
     * UninitializedPropertyAccessException, which is why onCleared checks isInitialized first.
     */
    private lateinit var sharedViewModel: DomesticEditSharedViewModel

    // Cached result of the payment dates calculation
    private var paymentDates: CalculatedPaymentDatesEntity? = null

    // Schedule
    val scheduleParamsFlow = MutableStateFlow(
        DomesticPaymentScheduleDetailsParams(
            frequency = ScheduleFrequencyServerType.OneTime
        )
    )

    /**
     * Has no replay or buffer, so an emission with no active collector is lost. start() emits here
     * only after validation passes.
     */
    override val scheduleEvents: MutableSharedFlow<Unit> = MutableSharedFlow()

    /**
     * Starts with no frequencies. The first coroutine in onSharedViewModelAttached fills them in,
     * and resetScheduleOptions replaces durationOptions on each params change.
     */
    override val scheduleOptionsState = MutableStateFlow(FieldsState(availableFrequencies = emptyList()))
    /**
     * Holds the earliest-start-date preview. While it is Loading, refreshSchedulePreview returns
     * at once, so overlapping loads never start.
     */
    override val loadState = MutableStateFlow<AsyncState<StartDateState>>(AsyncState.Empty)
    /**
     * Holds the forecast dates for the end-date calendar. It returns to Empty whenever the
     * frequency, the duration type or the send date changes, because a forecast is only valid for
     * the params it was built from.
     */
    override val sendDatesState = MutableStateFlow<AsyncState<EndDateState>>(AsyncState.Empty)
    /**
     * Until start() runs, only amountExceededDisclaimer is updated here, so required-field errors
     * stay hidden.
     */
    override val validationState = MutableStateFlow(ValidationState())

    // Submit
    override val submitState = MutableStateFlow<AsyncState<Unit>>(AsyncState.Empty)

    /**
     * Turns each way fetchSchedulePreview can fail into one BvNetworkError, which
     * refreshSchedulePreview reports and puts on loadState.
     */
    private sealed class ScheduleResult {
        data class Success(val data: StartDateState) : ScheduleResult()
        data class Error(val error: BvNetworkError) : ScheduleResult()
    }

    /**
     * The most recent calculateDates coroutine. It is cancelled by the next calculateDates call
     * and by resetScheduleAndReload, so an old forecast cannot overwrite state after the params
     * change.
     */
    private var calcJob: Job? = null
    // Full validation errors are shown only after start() has been called.
    private var started = false

    /**
     * Checks each field on its own and returns every result together in a ValidationState. A null
     * params marks frequency, send date and duration all as required. Example: Weekly with
     * Payments(1) gives TwoMinimumRequired, and Payments(0) gives Required.
     */
    private fun buildValidation(
        params: DomesticPaymentScheduleDetailsParams?,
        paymentDetails: DomesticPaymentDetailsParams?
    ): ValidationState {
        if (params == null) {
            return ValidationState(
                frequencyRequired = true,
                sendDateError = ValidationState.SendDateError.Required,
                durationRequired = true
            )
        }

        // Worked out once and used twice: as a send-date error and as the amount disclaimer.
        val isInsufficientFunds = isInsufficientFunds(params.sendDate, paymentDetails)

        val frequencyRequired = params.frequency == null

        // A missing date is checked first, so a null date always reports Required and never
        // FutureRequired.
        val sendDateError = when {
            params.sendDate == null -> ValidationState.SendDateError.Required
            isInsufficientFunds -> ValidationState.SendDateError.FutureRequired
            else -> ValidationState.SendDateError.Valid
        }

        // OneTime needs no duration. A null frequency is not OneTime, so a null frequency with a
        // null duration also flags the duration as required.
        val durationRequired = params.frequency != ScheduleFrequencyServerType.OneTime && params.duration == null

        // Only an EndDate duration with no date is flagged. Any other duration produces null, and
        // null == true is false.
        val endDateRequired = (params.duration as? ScheduleDuration.EndDate)?.let { it.date == null } == true

        val numberOfPaymentsError = when (val duration = params.duration) {
            is ScheduleDuration.Payments -> when {
                // A null or non-positive count is Required. Reaching the next branch means the
                // count is non-null and positive, so only 1 gives TwoMinimumRequired.
                duration.numberOfPayments.let { it == null || it <= 0 } -> ValidationState.NumberOfPaymentsError.Required
                duration.numberOfPayments!! < 2 -> ValidationState.NumberOfPaymentsError.TwoMinimumRequired
                else -> ValidationState.NumberOfPaymentsError.Valid
            }
            else -> ValidationState.NumberOfPaymentsError.Valid
        }

        return ValidationState(
            frequencyRequired = frequencyRequired,
            sendDateError = sendDateError,
            durationRequired = durationRequired,
            endDateRequired = endDateRequired,
            numberOfPaymentsError = numberOfPaymentsError,
            amountExceededDisclaimer = isInsufficientFunds
        )
    }

    /**
     * True only when three things hold: the source is a BVDepositAccount, the amount after
     * centsToDollars exceeds remainingBalance, and the send date is today or earlier. Example: a
     * balance of 100, an amount of 150 and today's date give true; the same amount dated tomorrow
     * gives false.
     */
    private fun isInsufficientFunds(date: LocalDate?, params: DomesticPaymentDetailsParams?): Boolean {
        val source = params?.paymentSource
        if (source is PaymentSource.BVDepositAccount && params != null) {
            val dollars = centsToDollars(params.cents)
            if (dollars > source.remainingBalance
                && date != null && !date.isAfter(LocalDate.now())
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Returns null when any required piece is missing: a payee slug, the details params, the
     * schedule params or a send date. submitPaymentBySlug turns that null into a submit error.
     */
    private fun buildPaymentRequest(
        payee: PayeeEntity?,
        form: DomesticPaymentDetailsForm?,
    ): UpdatePayment? {
        val id  = payee?.slug ?:  return null

        val params = form?.paymentDetailsInputParams ?: return null

        val scheduleParams = form!!.schedulePaymentInputParams ?: return null

        val sendDate = scheduleParams.sendDate ?: return null

        val amount = centsToDollars(params.cents)
        val sendMethod = params.sendPaymentMethod?.serverType?.serverId

        // Both values come from the same duration, so at most one of numberOfPayments and endDate
        // is non-null.
        val numberOfPayments = (scheduleParams.duration as? ScheduleDuration.Payments)?.numberOfPayments

        val endDate = (scheduleParams.duration as? ScheduleDuration.EndDate)?.date

        // When isNotNullOrEmpty is false, the memo is sent as null.
        val memo = params.memo.let { m -> if (m.isNotNullOrEmpty()) m else null }

        // isContinuouslyRecurring is true only for a recurring frequency with NoEnd. Example:
        // Monthly with Payments(5) sends numberOfPayments 5, no end date and recurring false.
        // OneTime with NoEnd sends recurring false.
        return UpdatePayment(
            amount = amount,
            paymentMethod = sendMethod,
            nextPaymentDate = sendDate,
            numberOfPayments = numberOfPayments,
            endDate = endDate,
            memo = memo,
            isContinuouslyRecurring = scheduleParams.frequency != ScheduleFrequencyServerType.OneTime && scheduleParams.duration == ScheduleDuration.NoEnd
        )
    }

    /**
     * Only the first host is kept; later calls do nothing. Three independent coroutines then set
     * up the frequencies, start the params collector and load the start-date preview.
     */
    override fun onSharedViewModelAttached(sharedViewModel: DomesticEditSharedViewModel) {
        if (!::sharedViewModel.isInitialized) {
            this.sharedViewModel = sharedViewModel
            // Set the available frequencies
            viewModelScope.launch {
                // When editing, only the saved frequency is offered. Otherwise a non-null
                // billState limits the choice to OneTime. A null result, including an edit with no
                // saved frequency, offers every ScheduleFrequencyServerType entry.
                val type = when (sharedViewModel.screenState.first()) {
                    is PaymentAction.EditDomestic -> {
                        sharedViewModel.paymentParamsState.first()?.schedulePaymentInputParams?.frequency
                    }

                    else -> {
                        if (sharedViewModel.billState.value != null) {
                            ScheduleFrequencyServerType.OneTime
                        } else {
                            null
                        }
                    }
                }
                val state = if (type != null) {
                    FieldsState(availableFrequencies = listOf(type))
                } else {
                    FieldsState(availableFrequencies = ScheduleFrequencyServerType.entries)
                }
                scheduleOptionsState.emit(state)
            }

            // Seeds the params from the host's form before collecting. collect on a StateFlow
            // never completes, so this coroutine runs until viewModelScope is cancelled.
            viewModelScope.launch {
                val initialParams = sharedViewModel.paymentParamsState.first()?.schedulePaymentInputParams
                if (initialParams != null)  {
                    scheduleParamsFlow.emit(initialParams)
                }

                scheduleParamsFlow.collect { params ->
                    if(started) {
                        validationState.emit(
                            buildValidation(
                                params, sharedViewModel.paymentParamsState.first()?.paymentDetailsInputParams))
                    } else {
                        val prevState = validationState.value
                        validationState.emit(
                            prevState.copy(
                                amountExceededDisclaimer = isInsufficientFunds(
                                    params.sendDate, sharedViewModel.paymentParamsState.first()?.paymentDetailsInputParams
                                )
                            )
                        )
                    }

                    // Keeps the host's form in step with every change; onCleared resets it.
                    sharedViewModel.setScheduleDetails(params)

                    // When editing, the duration choices are limited to the saved duration.
                    val initial = if (sharedViewModel.screenState.first() is PaymentAction.EditDomestic) {
                        sharedViewModel.paymentParamsState.first()?.schedulePaymentInputParams?.duration
                    } else {
                        null
                    }

                    // A null frequency leaves the duration options as they are.
                    params.frequency?.let {
                        resetScheduleOptions(it, initial)
                    }
                }
            }

            viewModelScope.launch {
                refreshSchedulePreview()
            }
        }
    }

    /**
     * Skips the network entirely when the form has neither a payee service nor
     * allaTixPayeeInputParams. Otherwise it needs a selected payee, merges the form into it and
     * saves it. A null from savePayee becomes a failure. The caller only checks for failure and
     * then reads the payee from the host again.
     */
    private suspend fun loadPayee(): DataResult<PayeeEntity?> {
        val payee = (sharedViewModel.payeeLookupState.first() as? PayeeSelectionState.Selected)?.payee
        val form = sharedViewModel.paymentParamsState.first()

        // No services selected -> no remote update necessary
        if (form?.payeeService == null && form?.allaTixPayeeInputParams == null) {
            return DataResult.Success(payee)
        }

        // Payee required for remote update
        if (payee == null) {
            val e = Throwable("Payee is null")
            return DataResult.Failure(DataError.GeneralError(e))
        }

        val updated = mergePayee(payee, form!!)

        debugBanner(updated.toString())
        return payeeRepository.savePayee(updated) ?: run {
            val e = Throwable("Payee is null")
            DataResult.Failure(DataError.GeneralError(e))
        }
    }

    /**
     * A form value replaces a payee field only when it is non-null; a null keeps the payee's
     * existing value.
     */
    private fun mergePayee(payee: PayeeEntity, form: DomesticPaymentDetailsForm) : PayeeEntity {
        val addl = form.allaTixPayeeInputParams
        return payee.copy(
            expectedFrequencyOfPayments = addl?.expectedFrequencyOfPayments ?: payee.expectedFrequencyOfPayments,
            lengthOfRelationship = addl?.lengthOfRelationship ?: payee.lengthOfRelationship,
            maxPaymentAmountExpected = addl?.maxPaymentAmountExpected ?: payee.maxPaymentAmountExpected,
            relationshipToPayee = addl?.relationshipToPayee ?: payee.relationshipToPayee,
            service = form.payeeService ?: payee.service
        )
    }

    /**
     * Narrows the calculated dates from source to send method to earliestSendDate. Each missing
     * step returns an Error that names the stage that failed. Null holidays become an empty list
     * of disabled calendar days.
     */
    private suspend fun fetchSchedulePreview(): ScheduleResult {
        val input =
            sharedViewModel.paymentParamsState.first()?.paymentDetailsInputParams
                ?: return ScheduleResult.Error(
                    BvNetworkError("Failed to get Input params"))

        val calculated =
            loadCalcResult() ?: return ScheduleResult.Error(
                BvNetworkError("Failed to Load Payment Dates Calculation")
            )

        val forSpecified = calculated.earliestPaymentDates.selectSourceOption(
            input.paymentSource
        )?: return ScheduleResult.Error(
            BvNetworkError("Failed to receive Dates for PaymentSource=${input.paymentSource}")
        )

        val selectedDate = forSpecified.selectMethodOption(input.sendPaymentMethod) ?:
        return ScheduleResult.Error(
            BvNetworkError("Failed to receive Dates for PaymentMethod=${input.sendPaymentMethod}")
        )

        val startDate = selectedDate.earliestSendDate ?: return ScheduleResult.Error(
            BvNetworkError("Payment Date for Source: ${input.paymentSource} and Method: ${input.sendPaymentMethod} is Null")
        )

        return ScheduleResult.Success(
            StartDateState(
                firstAvailableDate = startDate,
                calendarDisabledDays = calculated.holidays ?: emptyList(),
                calendarMonthsRange = 12
            )
        )
    }

    /**
     * Caches only a successful response in paymentDates, so a failure is retried on the next call.
     * The failure message goes to analytics, with an empty string when there is none.
     */
    suspend fun loadCalcResult(): CalculatedPaymentDatesEntity? {
        if (paymentDates != null) return paymentDates

        return when (val response = paymentsRepository.getCalculatedPaymentDates("")) {
            is DataResult.Failure -> {
                val message = when (val error = response.error) {
                    is DataError.GeneralError -> error.throwable?.message
                    is DataError.ServerError -> error.serverException.message
                }
                analyticsEvents.trackEarliestDateError(message ?: "")
                null
            }

            is DataResult.Success -> {
                paymentDates = response.value
                response.value
            }
        }
    }

    /**
     * On success, onSendDateChanged runs before the data is published. This replaces the current
     * sendDate with the earliest available date and clears any forecast dates.
     */
    private suspend fun refreshSchedulePreview() {
        if (loadState.value.isLoading()) return
        loadState.emitLoading()

        when (val response = fetchSchedulePreview()) {
            is ScheduleResult.Error -> {
                bvCrashlytics.reportNonFatalError(response.error)
                loadState.emitError(response.error)
            }

            is ScheduleResult.Success -> {
                onSendDateChanged(response.data.firstAvailableDate)
                loadState.emitData(response.data)
            }
        }
    }

    /**
     * An unknown id matches nothing and sets frequency to null. A real change also resets the
     * duration to NoEnd and clears the end-date data. Example: switching Weekly to OneTime gives
     * OneTime with NoEnd, and the collector then removes the duration options.
     */
    override fun onFrequencyChanged(id: String) {
        val selectedOption =
            scheduleOptionsState.value.availableFrequencies.firstOrNull { it.serverId == id }

        val currentOption = scheduleParamsFlow.value.frequency
        if (currentOption?.serverId != selectedOption?.serverId) {
            emitScheduleParams(
                scheduleParamsFlow.value.copy(
                    frequency = selectedOption, duration = ScheduleDuration.NoEnd
                )
            )
            resetScheduleAndReload()
        }
    }

    /**
     * A saved duration, when given, is the only choice. OneTime gets null, meaning no duration
     * picker. Any other frequency gets all three options with their values empty.
     */
    private suspend fun resetScheduleOptions(
        frequency: ScheduleFrequencyServerType,
        initial: ScheduleDuration?
    ) {
        val selectedOptions = if (initial != null)  {
            listOf(initial)
        } else {
            when(frequency) {
                ScheduleFrequencyServerType.OneTime -> null
                else -> listOf(
                    ScheduleDuration.NoEnd,
                    ScheduleDuration.EndDate(null),
                    ScheduleDuration.Payments(null)
                )
            }
        }

        scheduleOptionsState.emit(scheduleOptionsState.value.copy(durationOptions = selectedOptions))
    }

    /**
     * Drops any running forecast, clears a chosen end date while keeping the EndDate option, and
     * empties sendDatesState.
     */
    private fun resetScheduleAndReload() {
        viewModelScope.launch {
            calcJob?.cancel()

            val params = scheduleParamsFlow.value

            if (params.duration is ScheduleDuration.EndDate) {
                // Clear end date
                emitScheduleParams(
                    params.copy(
                        duration = ScheduleDuration.EndDate(null)
                    )
                )
            }

            sendDatesState.emitEmpty()
        }
    }

    /**
     * Options are matched by typeName. Choosing the type that is already selected does nothing, so
     * an entered date or count survives. Payments starts at 2, the smallest count buildValidation
     * accepts.
     */
    override fun onDateSelected(id: String) {
        val option =
            scheduleOptionsState.value.durationOptions?.firstOrNull { it.typeName == id }

        val prevOption = scheduleParamsFlow.value

        // attempt to avoid clearing Date value if 'refreshing' same option
        if (prevOption.duration?.typeName != option?.typeName) {
            // dynamically set defaults for specific option
            val defOption = when(option) {
                is ScheduleDuration.Payments -> {
                    option.copy(
                        numberOfPayments = 2
                    )
                }
                else -> option
            }
            emitScheduleParams(
                prevOption.copy(
                    duration = defOption
                )
            )
            resetScheduleAndReload()
        }
    }

    /**
     * Unlike onDateSelected, this does not compare types or clear the forecast dates.
     */
    override fun onDurationChanged(duration: ScheduleDuration) {
        emitScheduleParams(
            scheduleParamsFlow.value.copy(
                duration = duration
            )
        )
    }

    /**
     * Emits from a coroutine. The collector set up in onSharedViewModelAttached then validates,
     * syncs and rebuilds the options.
     */
    private fun emitScheduleParams(params: DomesticPaymentScheduleDetailsParams) {
        viewModelScope.launch {
            scheduleParamsFlow.emit(params)
        }
    }

    /**
     * calculateDates uses sendDate as the forecast start, so any existing forecast is discarded.
     */
    override fun onSendDateChanged(sendDate: LocalDate) {
        emitScheduleParams(
            scheduleParamsFlow.value.copy(
                sendDate = sendDate
            )
        )
        resetScheduleAndReload()
    }

    /**
     * Makes no network call. It only marks the current forecast dates as consumed, and does
     * nothing when there are none.
     */
    override fun submitPayment() {
        val sendDates = sendDatesState.value.data ?: return
        viewModelScope.launch {
            sendDatesState.emit(
                sendDatesState.value.withData(
                    sendDates.copy(
                        isConsumed = true
                    )
                )
            )
        }
    }

    /**
     * Forecasts a 730-day window from the send date. A missing source, method or frequency is sent
     * as an empty string.
     */
    override fun calculateDates() {
        calcJob?.cancel()
        calcJob = viewModelScope.launch {
            val params = scheduleParamsFlow.value

            val start = params.sendDate

            val sendSource =
                sharedViewModel.paymentParamsState.first()?.paymentDetailsInputParams?.paymentSource?.serverType?.serverId
                    ?: ""
            val sendMethod =
                sharedViewModel.paymentParamsState.first()?.paymentDetailsInputParams?.sendPaymentMethod?.serverType?.serverId
                    ?: ""
            val frequency = params.frequency?.serverId ?: ""

            val requestEntity = ForecastedDatesRequestEntity(
                startPaymentDate = start,
                timeFrameInDays = 730,
                numberOfPayments = 0,
                fundSource = sendSource,
                paymentMethod = sendMethod,
                scheduleFrequency = frequency
            )

            sendDatesState.emitLoading()

            when (val result = paymentsRepository.getPaymentDateOptions(requestEntity)) {
                is DataResult.Success -> {
                    // Entries without a nextPaymentDate are removed first, then the first
                    // remaining one is dropped. Example: three dated entries leave the second and
                    // third. The 24-month calendar range matches the 730-day window.
                    val dates = result.value.dates.mapNotNull { it.nextPaymentDate }.drop(1)

                    sendDatesState.emitData(
                        EndDateState(
                            isConsumed = false, availableDays = dates, calendarMonthsRange = 24
                        )
                    )
                }

                else -> {
                    // Any non-success result is tracked in analytics and published as an error.
                    val error = result.exceptionOrNull()
                    analyticsEvents.trackEndDatesError(error?.message ?: "")
                    sendDatesState.emitError(error)
                }
            }
        }
    }

    /**
     * Does nothing while a preview load is already in progress.
     */
    override fun refreshOnEnter() {
        viewModelScope.launch {
            refreshSchedulePreview()
        }
    }

    /**
     * The steps run in order: track, set loading, save payee changes, build the request, update
     * the payment. A failed payee save or a request that cannot be built stops the process before
     * any update is sent.
     */
    override fun submitPaymentBySlug(paymentSlug: String) {
        analyticsEvents.trackEditSubmit()
        viewModelScope.launch {
            submitState.emitLoading()

            val payeeResult = loadPayee()
            if (payeeResult.isFailure()) {
                submitState.emitError(payeeResult.exceptionOrNull())
                return@launch
            }

            val payee = (sharedViewModel.payeeLookupState.first() as? PayeeSelectionState.Selected)?.payee
            val form = sharedViewModel.paymentParamsState.first()

            val request = buildPaymentRequest(payee, form) ?: return@launch submitState.emitError(
                Throwable("Can't generate Update Request")
            )

            val result = paymentsRepository.updatePayment(
                paymentSlug, request
            )
            when (result) {
                is DataResult.Failure -> {
                    analyticsEvents.trackEditError(result.exceptionOrNull()?.message ?: "")
                    submitState.emitError(result.exceptionOrNull())
                }
                is DataResult.Success -> {
                    analyticsEvents.trackEditSuccess()
                    submitState.emitData(Unit)
                }
            }
        }
    }

    /**
     * Sets started before validating, so later params changes also get full validation. Analytics
     * is tracked and scheduleEvents is emitted only when the current params are valid.
     */
    override fun start() {
        started = true
        viewModelScope.launch {
            val params = scheduleParamsFlow.value
            val validation = buildValidation(params, sharedViewModel.paymentParamsState.first()?.paymentDetailsInputParams)
            validationState.emit(validation)
            if (validation.isValid) {
                val frequency = scheduleParamsFlow.value.frequency
                val duration = scheduleParamsFlow.value.duration
                if (frequency != null && duration != null) {
                    analyticsEvents.trackScheduleNextTap(frequency, duration)
                }
                scheduleEvents.emit(Unit)
            }
        }
    }

    /**
     * viewModelScope is cancelled when the view model is cleared, so a coroutine launched there
     * would not run. runBlocking resets the host's schedule details to defaults on the calling
     * thread instead.
     */
    override fun onCleared() {
        super.onCleared()
        if (::sharedViewModel.isInitialized) {
            runBlocking {
                sharedViewModel.setScheduleDetails(DomesticPaymentScheduleDetailsParams())
            }
        }
    }
}
