/*
 * Turns the shared payment flow and the schedule view model into UI state for scheduling a
 * domestic payment, and turns user actions into view model calls or navigation. The init block
 * collects every upstream flow in uiScope and writes the results into the MutableStateFlows the
 * screen observes. scheduleParamsState holds the schedule part of the current payment form. Both
 * calendar builders read it so the preselected start and end dates follow the form. currentStatus
 * is updated from the shared screen state and decides which submit call onStatusChanged makes.
 */
package app.payment.model

import app.ui.base.BasePresenter
import app.sheets.ErrorAction
import app.sheets.ButtonActionDialogState as ErrorDialogState
import app.sheets.SendPaymentInfoDialogState
import app.util.centsToDollarsOrZero
import app.util.formatUsDate
import app.payments.schedule.PaymentDaysMode
import app.dialog.DialogConfig
import app.dialog.resetDialogState
import schedule.ScheduleActions as DomesticPaymentScheduleViewModel
import sendpayment.schedule.SchedulePaymentPresenter as ScheduleContract
import sendpayment.schedule.ScheduleStringProvider
import sendpayment.schedule.SendPaymentNavigation
import app.scheduling.state.EndDateState
import app.scheduling.state.FieldsState
import app.scheduling.state.StartDateState
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitEmpty
import app.core.common.emitError
import app.core.common.emitLoading
import android.content.Context
import app.widgets.bill.BillItemState
import app.ui.selector.PayeeSelectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.belrano.app.R
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticPaymentScheduleDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.billpay.nav.ResultViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import app.ui.selector.PaymentAction
import app.ui.selector.SelectedBillState
import java.time.LocalDate

/**
 * uiScope is passed to the base presenter and also runs every collector launched in init and in
 * the callbacks below.
 */
class DomesticPaymentSchedulePresenter(
    uiScope: CoroutineScope,
    viewModel: DomesticPaymentScheduleViewModel,
    sharedViewModel: ResultViewModel.SharedViewModelHost,
    private val context: Context,
    private val resourceProvider: ScheduleStringProvider,
    private val router: SendPaymentNavigation
) : BasePresenter<DomesticPaymentScheduleViewModel>(uiScope, viewModel), ScheduleContract {
    /**
     * Maps the shared selected bill to a card state, starting as Unselected. WhileSubscribed(5000)
     * keeps the upstream collection alive for five seconds after the last subscriber leaves, so a
     * quick resubscribe does not remap.
     */
    override val billFlow: StateFlow<BillItemState> = sharedViewModel.billState.map {
        toBillUi(it)
    }.stateIn(uiScope, SharingStarted.WhileSubscribed(5000), BillItemState.Unselected)

    /**
     * Shows the retry dialog for start-date loading errors. errorMessageState plays the same role
     * for end-date errors, and every reset path clears both together.
     */
    override val errorState: MutableStateFlow<DialogConfig> = MutableStateFlow(
        DialogConfig.DefaultDialogConfig()
    )
    override val errorMessageState: MutableStateFlow<DialogConfig> = MutableStateFlow(
        DialogConfig.DefaultDialogConfig()
    )

    /**
     * Holds the end-date calendar sheet. It is rebuilt by handleCalendarState and patched in place
     * when the form's end date changes.
     */
    override val endDateSheetState: MutableStateFlow<AsyncState<EndDateUIState>> = MutableStateFlow(
        AsyncState.Empty
    )
    /**
     * Holds the page loader and alert dialog, driven by submitState and cleared by onLoadRetry.
     */
    override val pageState: MutableStateFlow<PaymentUpdateState> = MutableStateFlow(
        PaymentUpdateState()
    )

    /**
     * Holds the validation results, converted to display errors by resourceProvider on each
     * validationState emission.
     */
    override val sheetItemsState: MutableStateFlow<SchedulePaymentErrors> =
        MutableStateFlow(SchedulePaymentErrors())

    override val startDateSheetState: MutableStateFlow<AsyncState<ScreenState>> =
        MutableStateFlow(AsyncState.Empty)

    /**
     * Receives the payment-mode description text for the current status and stays an empty string
     * until screenState first emits.
     */
    override val scheduleIdState = MutableStateFlow("")
    override val scheduleParamsState =
        MutableStateFlow(DomesticPaymentScheduleDetailsParams())

    /**
     * Defaults to Create, so onStatusChanged calls start() if it runs before screenState has
     * emitted.
     */
    var currentStatus: PaymentAction = PaymentAction.Create()

    init {
        // Null statuses are dropped. Each real status updates the app bar title and the
        // description in scheduleIdState.
        sharedViewModel.screenState.filterNotNull()
            .onEach { status ->
                currentStatus = status
                sharedViewModel.setPageData(
                    AppBarUiState(
                        resourceProvider.getPaymentModeLabel(status),
                        R.string.schedule_payment_amount
                    )
                )
                scheduleIdState.emit(resourceProvider.getPaymentModeDescription(status))
            }
            .launchIn(uiScope)

        // Hands the shared view model to the schedule view model inside init, so this happens
        // before any user callback can reach the view model.
        viewModel.onSharedViewModelAttached(sharedViewModel)

        // Keeps the selected dates of already loaded calendar sheets in sync with the form.
        sharedViewModel.paymentParamsState
            .onEach { form ->
                scheduleParamsState.emit(form?.schedulePaymentInputParams ?: DomesticPaymentScheduleDetailsParams())
                (startDateSheetState.value as? AsyncState.Data<ScreenState>)?.let { data ->
                    startDateSheetState.emitData(
                        data.data.copy(
                            startDateCalendarInfo = data.data.startDateCalendarInfo.copy(
                                selectedDate = scheduleParamsState.value.sendDate
                            )
                        )
                    )
                }
                (endDateSheetState.value as? AsyncState.Data<EndDateUIState>)?.let { data ->
                    endDateSheetState.emitData(
                        data.data.copy(
                            calendarParams = data.data.calendarParams.copy(
                                selectedDate = scheduleParamsState.value.duration.let { duration ->
                                    (duration as? ScheduleDuration.EndDate)?.date
                                }
                            )
                        )
                    )
                }
        }.launchIn(uiScope)

        // combine waits until both flows have emitted once, then re-runs handleOptionsState with
        // the latest pair whenever either one changes. For example, a new loadState reuses the
        // last scheduleOptionsState.
        combine(viewModel.scheduleOptionsState, viewModel.loadState) { form, state ->
            form to state
        }.onEach {
            handleOptionsState(it.first, it.second)
        }.launchIn(uiScope)

        // Each end-date availability emission rebuilds or clears the end-date sheet.
        viewModel.sendDatesState.onEach {
            handleCalendarState(it)
        }.launchIn(uiScope)

        viewModel.validationState.onEach {
            sheetItemsState.emit(resourceProvider.getValidationErrors(it))
        }.launchIn(uiScope)

        // The event payload is ignored, and every emission navigates to payment confirmation.
        viewModel.scheduleEvents.onEach {
            router.navigateToConfirmPayment()
        }.launchIn(uiScope)

        // Maps the submit result onto the page: a loader, an error dialog with Close, or a success
        // dialog naming the payee and amount.
        viewModel.submitState.onEach { state ->
            when (state) {
                // Empty replaces the page state with a default one, which clears both the loader
                // and any alert.
                AsyncState.Empty -> pageState.emit(PaymentUpdateState())
                is AsyncState.Loading -> pageState.emit(PaymentUpdateState(isLoading = true))
                is AsyncState.Error -> {
                    pageState.emit(
                        PaymentUpdateState(
                            alertState = ErrorDialogState(ErrorAction.Close, false)
                        )
                    )
                }

                is AsyncState.Data -> {
                    // first() suspends until the flow emits, then takes one value. The payee name
                    // is blank unless a payee is in the Selected state.
                    val payeeName = (sharedViewModel.payeeLookupState.first() as? PayeeSelectionState.Selected)?.payee?.name.orEmpty()
                    // The amount stays null when there is no form or no payment details, and it is
                    // passed to centsToDollarsOrZero as it is.
                    val payAmount = sharedViewModel.paymentParamsState.first()?.paymentDetailsInputParams?.cents
                    pageState.emit(
                        PaymentUpdateState(
                            alertState = SendPaymentInfoDialogState(
                                htmlMessage = resourceProvider.getPayeeAmountMessage(
                                    payeeName = payeeName, payeeAmount = payAmount.centsToDollarsOrZero()
                                )
                            )
                        )
                    )
                }
            }
        }.launchIn(uiScope)
    }

    /**
     * A null selection gives Unselected. Otherwise the bill's slug becomes the card id, and its
     * due date, formatted as a US date, fills the note string.
     */
    private fun toBillUi(it: SelectedBillState?): BillItemState {
        return if (it == null) BillItemState.Unselected
        else BillItemState.Selected(
            billId = it.billEntity.slug,
            previewUrl = it.billPreviewUrl,
            subtitle = context.getString(
                R.string.bill_note, it.billEntity.billDueDate.formatUsDate()
            )
        )
    }

    override fun onItemSelected(id: String) {
        viewModel.onFrequencyChanged(id)
    }

    /**
     * A new payment calls start(). A domestic edit submits with its own slug, while an
     * international edit submits with an empty slug.
     */
    override fun onStatusChanged() {
        when (val current = currentStatus) {
            is PaymentAction.Create -> viewModel.start()
            is PaymentAction.EditDomestic -> viewModel.submitPaymentBySlug(current.paymentSlug)
            is PaymentAction.EditInternational -> viewModel.submitPaymentBySlug("")
        }
    }

    override fun onIdSelected(id: String) {
        viewModel.onDateSelected(id)
    }

    override fun onUrlClicked(url: String) {
        router.openImagePreview(url)
    }

    override fun onBillClicked(bill: BillItemState.Selected) {
        router.openBillDetails(bill.billId)
    }

    /**
     * The dialog reset runs in a launched coroutine, so refreshOnEnter may be called before both
     * dialog states have been cleared.
     */
    override fun onErrorDialogAction(errorAction: ErrorAction?) {
        uiScope.launch {
            errorState.resetDialogState()
            errorMessageState.resetDialogState()
        }
        if (errorAction == ErrorAction.Retry) {
            viewModel.refreshOnEnter()
        }
    }

    /**
     * Clears both dialogs like onErrorDialogAction does, but a retry recalculates dates through
     * onReload instead of refreshing the whole screen.
     */
    override fun onRetryError(errorAction: ErrorAction?) {
        uiScope.launch {
            errorState.resetDialogState()
            errorMessageState.resetDialogState()
        }
        if (errorAction == ErrorAction.Retry) {
            onReload()
        }
    }

    override fun onReload() {
        viewModel.calculateDates()
    }

    override fun onClose() {
        viewModel.submitPayment()
    }

    /**
     * Builds the start-date sheet from the frequency and duration options plus the loaded
     * start-date availability. The sheet's async state mirrors paymentDatesState.
     */
    private suspend fun handleOptionsState(
        fieldsState: FieldsState, paymentDatesState: AsyncState<StartDateState>
    ) {
        when (paymentDatesState) {
            is AsyncState.Data -> {
                val data = paymentDatesState.data
                // DISABLED_DAYS means calendarDisabledDays lists the days that cannot be picked.
                // The preselected day is the send date currently held in scheduleParamsState.
                val calendarParams = BVBottomSheetCalendarParams(
                    startDate = data.firstAvailableDate,
                    selectedDate = scheduleParamsState.value.sendDate,
                    constraintDays = data.calendarDisabledDays,
                    constraintType = PaymentDaysMode.DISABLED_DAYS,
                    calendarMonthsRange = data.calendarMonthsRange
                )
                // Frequencies are keyed by serverId and durations by typeName. Null
                // durationOptions stay null in the sheet.
                startDateSheetState.emitData(
                    ScreenState(
                        availableFrequencies = fieldsState.availableFrequencies.map {
                            BottomSheetItem(
                                id = it.serverId, title = resourceProvider.getScheduleFrequencyLabel(it)
                            )
                        },
                        durationOptions = fieldsState.durationOptions?.map {
                            BottomSheetItem(
                                id = it.typeName, title = resourceProvider.getScheduleDurationLabel(it)
                            )
                        },
                        startDateCalendarInfo = calendarParams
                    ))
            }

            // Empty clears the sheet without showing any dialog.
            AsyncState.Empty -> startDateSheetState.emitEmpty()
            is AsyncState.Error -> {
                // A load failure both raises the retry dialog and puts the sheet into error, and a
                // retry then goes through onErrorDialogAction.
                errorState.value =
                    ErrorDialogState(ErrorAction.Retry, true)
                startDateSheetState.emitError(paymentDatesState.error)
            }

            is AsyncState.Loading -> {
                startDateSheetState.emitLoading()
            }
        }
    }

    /**
     * The data payload is cast to EndDateState, so sendDatesState is expected to carry only that
     * type in its Data state.
     */
    private suspend fun handleCalendarState(paymentDatesState: AsyncState<*>) {
        when (paymentDatesState) {
            is AsyncState.Data -> {
                val data = paymentDatesState.data as EndDateState
                // Unlike the start calendar, ENABLED_DAYS limits picking to availableDays, which
                // must be non-empty because first() supplies the calendar start. The preselection
                // only exists when the form's duration is an EndDate.
                val calendarParams = BVBottomSheetCalendarParams(
                    startDate = data.availableDays.first(),
                    selectedDate = scheduleParamsState.value.duration.let { duration ->
                        (duration as? ScheduleDuration.EndDate)?.date
                    },
                    constraintDays = data.availableDays,
                    constraintType = PaymentDaysMode.ENABLED_DAYS,
                    calendarMonthsRange = data.calendarMonthsRange
                )
                // isConsumed is passed to the UI unchanged, next to the calendar parameters.
                endDateSheetState.emitData(
                    EndDateUIState(data.isConsumed, calendarParams)
                )
            }

            AsyncState.Empty -> endDateSheetState.emitEmpty()
            is AsyncState.Error -> {
                // End-date failures use errorMessageState so they don't overwrite a start-date
                // error dialog.
                errorMessageState.value =
                    ErrorDialogState(ErrorAction.Retry, true)
                endDateSheetState.emitError(paymentDatesState.error)
            }

            is AsyncState.Loading -> {
                endDateSheetState.emitLoading()
            }
        }
    }

    /**
     * Both dialogs are cleared on every pop result. The screen pops only when isAmountSelected is
     * exactly true, with null counting as false, and the texter view is not active.
     */
    override fun onPopResult(isAmountSelected: Boolean?, isTexterView: Boolean) {
        uiScope.launch {
            errorState.resetDialogState()
            errorMessageState.resetDialogState()
        }
        if (isAmountSelected == true && !isTexterView) {
            router.pop()
        }
    }

    override fun onLoadRetry() {
        uiScope.launch {
            // The info dialog only appears after a successful submit, so dismissing it leaves for
            // the send-payment graph. Other alerts just reset the page.
            if (pageState.value.alertState is SendPaymentInfoDialogState) {
                router.openSendPaymentGraph()
            }
            pageState.emit(PaymentUpdateState())
        }
    }

    override fun onStartDateChanged(startDate: LocalDate) {
        viewModel.onSendDateChanged(startDate)
    }

    /**
     * A payment count becomes a Payments duration and replaces any end-date duration already set
     * in the view model.
     */
    override fun onPaymentsCountChanged(duration: Int) {
        viewModel.onDurationChanged(ScheduleDuration.Payments(duration))
    }

    /**
     * A picked end date becomes an EndDate duration. Once the form updates, the sync collector
     * moves it into the loaded end-date sheet.
     */
    override fun onEndDateChanged(endDate: LocalDate) {
        viewModel.onDurationChanged(ScheduleDuration.EndDate(endDate))
    }
}
