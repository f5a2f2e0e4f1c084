package app.payment.model

import F4.BasePresenter
import G8.ErrorAction
import G8.ErrorDialogState
import G8.SendPaymentInfoDialogState
import Gb.centsToDollarsOrZero
import Gb.formatUsDate
import Ha.PaymentDaysMode
import Sa.DialogConfig
import Sa.dismissDialog
import Y8.DomesticPaymentScheduleViewModel
import Y8.ScheduleContract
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
import Ba.BillItemState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.belrano.app.R
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticPaymentScheduleDetailsParams
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.billpay.nav.SendPaymentSharedViewModel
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

class DomesticPaymentSchedulePresenter(
    uiScope: CoroutineScope,
    viewModel: DomesticPaymentScheduleViewModel,
    sharedViewModel: SendPaymentSharedViewModel.SharedViewModelHost,
    private val context: Context,
    private val resourceProvider: ScheduleStringProvider,
    private val router: SendPaymentNavigation
) : BasePresenter<DomesticPaymentScheduleViewModel>(uiScope, viewModel), ScheduleContract {
    /**
     * The selected bill is mapped for display only while collected, and upstream stays active for
     * 5 seconds after the last collector leaves. Until the first mapping arrives, readers see
     * Unselected.
     */
    override val billFlow: StateFlow<BillItemState> = sharedViewModel.selectedBill.map {
        toBillUi(it)
    }.stateIn(uiScope, SharingStarted.WhileSubscribed(5000), BillItemState.Unselected)

    override val errorState: MutableStateFlow<DialogConfig> = MutableStateFlow(
        DialogConfig.DefaultDialogConfig()
    )
    override val errorMessageState: MutableStateFlow<DialogConfig> = MutableStateFlow(
        DialogConfig.DefaultDialogConfig()
    )

    override val endDateSheetState: MutableStateFlow<AsyncState<EndDateUiState>> = MutableStateFlow(
        AsyncState.Empty
    )
    override val pageState: MutableStateFlow<PaymentUpdateState> = MutableStateFlow(
        PaymentUpdateState()
    )

    override val sheetItemsState: MutableStateFlow<SchedulePaymentErrors> =
        MutableStateFlow(SchedulePaymentErrors())

    override val startDateSheetState: MutableStateFlow<AsyncState<ScreenState>> =
        MutableStateFlow(AsyncState.Empty)

    override val scheduleIdState = MutableStateFlow("")
    override val scheduleParamsState =
        MutableStateFlow(DomesticPaymentScheduleDetailsParams())

    /**
     * Stays Create until paymentAction emits a non-null value, so onStatusChanged before that
     * creates rather than edits.
     */
    var currentStatus: PaymentAction = PaymentAction.Create()

    init {
        sharedViewModel.paymentAction.filterNotNull()
            .onEach { status ->
                currentStatus = status
                sharedViewModel.updateAppBar(
                    AppBarUiState(
                        resourceProvider.getPaymentModeLabel(status),
                        2132019777
                    )
                )
                scheduleIdState.emit(resourceProvider.getPaymentModeDescription(status))
            }
            .launchIn(uiScope)

        viewModel.bind(sharedViewModel)

        // Keeps the selected dates of already loaded calendar sheets in sync with the form.
        sharedViewModel.paymentDetailsForm
            .onEach { form ->
                scheduleParamsState.emit(form?.schedulePaymentParams ?: DomesticPaymentScheduleDetailsParams())
                (startDateSheetState.value as? AsyncState.Data)?.let { data ->
                    startDateSheetState.emitData(
                        data.data.copy(
                            startDate = data.data.startDate.copy(
                                selectedDate = scheduleParamsState.value.sendDate
                            )
                        )
                    )
                }
                (endDateSheetState.value as? AsyncState.Data)?.let { data ->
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

        // Emits only once both flows have produced a value. After that, a change to either
        // rebuilds the whole start-date sheet.
        combine(viewModel.fields, viewModel.startDatesState) { form, state ->
            form to state
        }.onEach {
            handleOptionsState(it.first, it.second)
        }.launchIn(uiScope)

        viewModel.endDatesState.onEach {
            handleCalendarState(it)
        }.launchIn(uiScope)

        viewModel.validationState.onEach {
            // Every validation emission replaces the sheet errors as a whole.
            sheetItemsState.emit(resourceProvider.getValidationErrors(it))
        }.launchIn(uiScope)

        viewModel.scheduleSaved.onEach {
            // Each save emission navigates forward once.
            router.navigateNext()
        }.launchIn(uiScope)

        viewModel.updateState.onEach { state ->
            when (state) {
                // Empty clears any alert and loading flag. Error shows a dialog that can only be
                // closed.
                AsyncState.Empty -> pageState.emit(PaymentUpdateState())
                is AsyncState.Loading -> pageState.emit(PaymentUpdateState(isLoading = true))
                is AsyncState.Error -> {
                    pageState.emit(
                        PaymentUpdateState(
                            alertState = ErrorDialogState(
                                errorAction = ErrorAction.Close, isForScreenImport = false
                            )
                        )
                    )
                }

                is AsyncState.Data -> {
                    // first() suspends until each shared flow has a value. A missing payee gives
                    // an empty name, and a missing amount is shown as zero.
                    val payeeName = sharedViewModel.selectedPayee.first()?.payee?.name.orEmpty()
                    val payAmount = sharedViewModel.paymentDetailsForm.first()?.paymentDetailsParams?.cents
                    pageState.emit(
                        PaymentUpdateState(
                            alertState = SendPaymentInfoDialogState(
                                message = resourceProvider.getPayeeAmountMessage(
                                    payeeName = payeeName, amount = payAmount.centsToDollarsOrZero()
                                )
                            )
                        )
                    )
                }
            }
        }.launchIn(uiScope)
    }

    private fun toBillUi(it: SelectedBillState?): BillItemState {
        // No selected bill maps to Unselected. Otherwise the title formats the bill date as a US
        // date.
        return if (it == null) BillItemState.Unselected
        else BillItemState.Selected(
            billId = it.billEntity.id,
            imageUrl = it.billPreviewUrl,
            title = context.getString(
                R.string.bill_note, formatUsDate(it.billEntity.date)
            )
        )
    }

    override fun onItemSelected(id: String) {
        viewModel.onItemSelected(id)
    }

    override fun onStatusChanged() {
        when (val current = currentStatus) {
            is PaymentAction.Create -> viewModel.createPayment()
            is PaymentAction.EditDomestic -> viewModel.editPayment(current.paymentSlug)
            is PaymentAction.EditInternational -> viewModel.editPayment("")
        }
    }

    override fun onIdSelected(id: String) {
        viewModel.onIdSelected(id)
    }

    override fun onUrlClicked(url: String) {
        router.openUrl(url)
    }

    override fun onBillClicked(bill: BillItemState.Selected) {
        router.openBill(bill.billId)
    }

    override fun onErrorDialogAction(errorAction: ErrorAction?) {
        scope.launch {
            // Dismissal runs in a launched coroutine, so retry below is called without waiting for
            // the dialogs to close.
            dismissDialog(errorState)
            dismissDialog(errorMessageState)
        }
        if (errorAction == ErrorAction.Retry) {
            viewModel.retry()
        }
    }

    override fun onRetryError(errorAction: ErrorAction?) {
        scope.launch {
            // As in onErrorDialogAction, the reload below does not wait for the dismissal.
            dismissDialog(errorState)
            dismissDialog(errorMessageState)
        }
        if (errorAction == ErrorAction.Retry) {
            onReload()
        }
    }

    override fun onReload() {
        viewModel.reload()
    }

    override fun onClose() {
        viewModel.close()
    }

    private suspend fun handleOptionsState(
        fieldsState: FieldsState, paymentDatesState: AsyncState<StartDateState>
    ) {
        when (paymentDatesState) {
            is AsyncState.Data -> {
                val data = paymentDatesState.data
                val calendarParams = BVBottomSheetCalendarParams(
                    firstAvailableDate = data.firstAvailableDate,
                    selectedDate = scheduleParamsState.value.sendDate,
                    disabledDays = data.calendarDisabledDays,
                    paymentDaysMode = PaymentDaysMode.DISABLED_DAYS,
                    calendarMonthsRange = data.calendarMonthsRange
                )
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

            AsyncState.Empty -> startDateSheetState.emitEmpty()
            is AsyncState.Error -> {
                // Start-date failures use errorState and end-date failures use errorMessageState,
                // so every dismiss path clears both.
                errorState.value =
                    ErrorDialogState(errorAction = ErrorAction.Retry, isForScreenImport = true)
                startDateSheetState.emitError(paymentDatesState.error)
            }

            is AsyncState.Loading -> {
                startDateSheetState.emitLoading()
            }
        }
    }

    private suspend fun handleCalendarState(paymentDatesState: AsyncState<*>) {
        when (paymentDatesState) {
            is AsyncState.Data -> {
                // Unchecked cast: a Data payload of any other type throws ClassCastException.
                val data = paymentDatesState.data as EndDateState
                val calendarParams = BVBottomSheetCalendarParams(
                    firstAvailableDate = data.availableDays.first(),
                    selectedDate = scheduleParamsState.value.duration.let { duration ->
                        (duration as? ScheduleDuration.EndDate)?.date
                    },
                    disabledDays = data.availableDays,
                    paymentDaysMode = PaymentDaysMode.ENABLED_DAYS,
                    calendarMonthsRange = data.calendarMonthsRange
                )
                endDateSheetState.emitData(
                    EndDateUiState(data.isConsumed, calendarParams)
                )
            }

            AsyncState.Empty -> endDateSheetState.emitEmpty()
            is AsyncState.Error -> {
                errorMessageState.value =
                    ErrorDialogState(errorAction = ErrorAction.Retry, isForScreenImport = true)
                endDateSheetState.emitError(paymentDatesState.error)
            }

            is AsyncState.Loading -> {
                endDateSheetState.emitLoading()
            }
        }
    }

    override fun onPopResult(isAmountSelected: Boolean?, isTexterView: Boolean) {
        scope.launch {
            dismissDialog(errorState)
            dismissDialog(errorMessageState)
        }
        // A null flag counts as false, so the screen is popped only when an amount was selected
        // outside the texter view.
        if (isAmountSelected == true && !isTexterView) {
            router.pop()
        }
    }

    override fun onLoadRetry() {
        scope.launch {
            // The check runs before the reset below, which would otherwise clear the dialog state
            // it reads. A payment-info dialog ends the flow, and any other alert is just cleared.
            if (pageState.value.alertState is SendPaymentInfoDialogState) {
                router.finishFlow()
            }
            pageState.emit(PaymentUpdateState())
        }
    }

    override fun onStartDateChanged(startDate: LocalDate) {
        viewModel.setStartDate(startDate)
    }

    override fun onPaymentsCountChanged(duration: Int) {
        viewModel.setDuration(ScheduleDuration.Payments(duration))
    }

    override fun onEndDateChanged(endDate: LocalDate) {
        viewModel.setDuration(ScheduleDuration.EndDate(endDate))
    }
}
