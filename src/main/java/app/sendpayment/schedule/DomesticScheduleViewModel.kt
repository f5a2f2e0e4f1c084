/*
 * Drives a payment-schedule summary screen: the init block collects the summary, schedule-result
 * and delete-result flows of SendPaymentViewModel and the host's payment action, and turns them
 * into StateFlows of summary rows and dialog states for the view. When summary data arrives, its
 * branch caches the payee, amount, recurrence, frequency and end date in mutable fields, which
 * later messages and actions read. Deleting runs in two steps: onAmountChanged puts a confirmation
 * into detailsText, and onSaveClick or onRecurringSelected read it to pick the delete mode. The
 * delete outcome lands in summaryText, where onEditClick either closes the screen or retries with
 * the stored mode. Each collector runs in uiScope, and every dialog state is cleared through
 * clearDialog once it has been handled.
 */
package app.sendpayment.schedule

import android.content.Context
import app.billpay.nav.ResultViewModel
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitEmpty
import app.core.common.emitError
import app.core.common.emitLoading
import app.core.common.errorOrNull
import app.core.common.isData
import app.core.common.isLoading
import app.dialog.DialogConfig
import app.dialog.clearDialog
import app.payment.confirm.ConfirmPaymentSummary
import app.payment.confirm.PaymentScheduleType
import app.sendpayment.SendPaymentLabels
import app.sendpayment.SendPaymentNavigator
import app.sheets.ButtonActionDialogState
import app.sheets.ContactUsDialogState
import app.sheets.DeleteDialogState
import app.sheets.ErrorAction
import app.sheets.RetryBottomSheetConfig
import app.sheets.SendPaymentErrorDialogState
import app.summary.state.SummaryItemState
import app.ui.base.BasePresenter
import app.ui.selector.PaymentAction
import app.ui.selector.SelectedBillState
import app.util.centsToDollars
import app.util.formatUsDate
import app.util.isNotNullOrEmpty
import app.widgets.bill.BillItemState
import billing.PayeeEntity
import com.belrano.app.R
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.ScheduleDuration
import com.belrano.data.network.errors.UnspecifiedError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import renvomex.RenvomexDisclaimerMapper
import java.time.LocalDate

/**
 * Every presenter-side flow and collector is tied to uiScope, so they stop together when that
 * scope is cancelled; viewModel serves both as the BasePresenter dependency and as the source of
 * all payment data.
 */
class DomesticScheduleViewModel(
    private val uiScope: CoroutineScope,
    private val viewModel: SendPaymentViewModel,
    sharedViewModel: ResultViewModel.SharedViewModelHost,
    private val context: Context,
    private val resources: SendPaymentLabels,
    private val router: SendPaymentNavigator
) :
    BasePresenter(uiScope, viewModel),
    SendPaymentContract {

    /**
     * Written only in the summary Data branch and read by message builders; until that branch runs
     * it stays null and the names in messages come out empty.
     */
    var selectedAccount: PayeeEntity? = null
    /**
     * Dollar amount from centsToDollars, cached for the success and delete messages; it stays 0.0
     * until a summary arrives.
     */
    var amount = 0.0
    /**
     * Decides which delete confirmation onAmountChanged shows, and so which of the delete modes
     * can follow.
     */
    var isRecurring = false
    var frequency: ScheduleFrequencyServerType? = null
    var endDate: LocalDate? = null

    /**
     * Mirrors summaryState, but Data carries the rendered rows built by buildItems rather than the
     * raw summary.
     */
    override val paymentState = MutableStateFlow<AsyncState<List<SummaryItemState>>>(AsyncState.Empty)
    /**
     * Read through .value in several handlers, so each decision uses the current payment action at
     * call time; it may be null, which onNextClick ignores.
     */
    override val sharedState = sharedViewModel.paymentAction()
    override val scheduleState = MutableStateFlow<AsyncState<DialogConfig.DialogState>>(AsyncState.Empty)
    /**
     * Follows deleteResult only: it is true while a delete is loading and false for every other
     * state.
     */
    override val loadingState = MutableStateFlow(false)
    /**
     * Holds the pending delete confirmation; onSaveClick and onRecurringSelected branch on its
     * type and then clear it.
     */
    override val detailsText = MutableStateFlow<DialogConfig.DialogState>(
        DialogConfig.DefaultDialogConfig()
    )
    /**
     * Holds the delete outcome dialog; onEditClick acts on its type and resetSummary clears it.
     */
    override val summaryText = MutableStateFlow<DialogConfig.DialogState>(
        DialogConfig.DefaultDialogConfig()
    )
    /**
     * Set to a Retry dialog when the summary fails; onDialogResult and onErrorAction clear it.
     */
    override val errorState = MutableStateFlow<DialogConfig.DialogState>(
        DialogConfig.DefaultDialogConfig()
    )

    /**
     * Turns a null selection into Unselected; WhileSubscribed(5000) keeps the upstream collected
     * for five seconds after the last subscriber leaves.
     */
    override val billFlow =
        sharedViewModel.selectedBill().map { bill -> mapBill(bill) }
            .stateIn(
                uiScope,
                SharingStarted.WhileSubscribed(5000), BillItemState.Unselected
            )

    // The disclaimer is only provided while the view model reports it as visible
    override val billSummary =
        viewModel.renvomexDisclaimerVisible()
            .map { isVisible -> if (isVisible) resources.renvomexDisclaimer() else null }
            .onEach { disclaimer ->
                viewModel.setRenvomexDisclaimer(disclaimer?.let { RenvomexDisclaimerMapper.toDisplayModel(it) })
            }
            .stateIn(uiScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * The shared host is attached to the view model before any collector below is launched.
     */
    init {
        viewModel.attachSharedViewModel(
            sharedViewModel = sharedViewModel
        )

        // distinctUntilChanged re-sets the app bar only when the payment action really changes.
        sharedViewModel.paymentAction()
            .distinctUntilChanged()
            .onEach { action ->
                sharedViewModel.setAppBarState(
                    AppBarUiState(
                        resources.appBarTitle(action), 2132019358
                    )
                )
            }
            .launchIn(uiScope)

        viewModel.summaryState()
            .onEach { asyncState ->
                when (asyncState) {
                    is AsyncState.Empty -> emitEmpty(paymentState)
                    is AsyncState.Data -> {
                        // These fields are cached before buildItems runs on the next line, because
                        // buildItems reads selectedAccount for the payee row.
                        selectedAccount = asyncState.data.payee
                        amount = asyncState.data.paymentDetailsParams.amountInCents.centsToDollars()
                        isRecurring = asyncState.data.isRecurringPayment
                        frequency = asyncState.data.schedulePaymentParams.frequency
                        // endDate is the schedule's end date, null unless it ends on a date.
                        // onAmountChanged passes it on as the end date of the delete confirmation.
                        endDate = (asyncState.data.schedulePaymentParams.duration as? ScheduleDuration.EndDate)?.date
                        emitData(paymentState, buildItems(asyncState.data))
                    }

                    is AsyncState.Error -> {
                        // A failed summary offers a Retry dialog; choosing Retry reaches
                        // viewModel.retry through onErrorAction.
                        errorState.value = ButtonActionDialogState(ErrorAction.Retry, true)
                        emitError(paymentState, asyncState.error)
                    }

                    is AsyncState.Loading -> emitLoading(paymentState)
                }
            }.launchIn(uiScope)

        viewModel.scheduleResult()
            .onEach { asyncState ->
                when (asyncState) {
                    is AsyncState.Empty -> emitEmpty(scheduleState)
                    is AsyncState.Loading -> emitLoading(scheduleState)
                    is AsyncState.Error -> emitError(scheduleState, asyncState.error, errorToSummary(asyncState))
                    is AsyncState.Data -> {
                        // Uses the cached payee and amount, so a result that arrives before any
                        // summary data gives an empty name and 0.0.
                        val message = resources.scheduleSuccessMessage(selectedAccount?.name.orEmpty(), amount)
                        emitData(scheduleState, SendPaymentErrorDialogState(message))
                    }
                }
            }.launchIn(uiScope)

        viewModel.deleteResult()
            .onEach { asyncState ->
                loadingState.emit(asyncState.isLoading)
                when (asyncState) {
                    is AsyncState.Data -> {
                        val confirmationMessage =
                            resources.deleteSuccessMessage(
                                amount,
                                selectedAccount?.name.orEmpty(),
                                asyncState.data.isSinglePayment()
                            )
                        summaryText.value = DeleteDialogState.DeletePaymentSuccess(
                            confirmationMessage
                        )
                    }

                    is AsyncState.Error -> {
                        summaryText.value = DeleteDialogState.DeletePaymentFailure(
                            resources.deleteFailureMessage(),
                            asyncState.data ?: PaymentScheduleType.SinglePayment
                        )
                    }

                    else -> {}
                }
            }
            .launchIn(uiScope)
    }

    private fun clearError() {
        uiScope.launch {
            clearDialog(errorState)
        }
    }

    /**
     * Rows are added in a fixed order: payee, amount, account, payment date, optional fee,
     * frequency, send date, optional memo, edit link, disclaimer. A one-time summary with no fee
     * or memo gives six rows; a repeating one with fee and memo gives nine, or ten under
     * EditInternational.
     */
    private fun buildItems(summary: ConfirmPaymentSummary): List<SummaryItemState> {
        val items = mutableListOf<SummaryItemState>()

        val paymentType = resources.payeeLabel(selectedAccount?.name.orEmpty())
        items.add(SummaryItemState.Single(paymentType))

        // This local shadows the amount field; the field is not changed here.
        val amount = resources.amountLabel(summary.paymentDetailsParams.amountInCents.centsToDollars())
        items.add(SummaryItemState.Single(amount))

        val account =
            resources.accountLabel(
                summary.paymentDetailsParams.fromAccount,
                summary.bankAccountTitle,
                summary.externalCreditCard
            )
        items.add(SummaryItemState.Single(account))

        val date = resources.paymentDateLabel(summary.paymentDetailsParams.paymentDate)
        items.add(SummaryItemState.Single(date))

        // The fee row appears only when processingFee is non-null.
        summary.processingFee?.let {
            this.addPersonalCardLabel(items, it)
        }

        // The frequency row is added even when frequency is null; frequencyLabel receives the
        // null.
        addRecurringItems(summary, items)

        val timeText = resources.sendDateLabel(summary.schedulePaymentParams.sendDate)

        // The duration is only shown for repeating schedules
        val durationText = summary.schedulePaymentParams
            .takeIf { it.frequency != null && it.frequency != ScheduleFrequencyServerType.OneTime }
            ?.duration
            ?.let { resources.durationLabel(it) }

        items.add(
            if (durationText == null) {
                SummaryItemState.Single(timeText)
            } else {
                SummaryItemState.Combined(timeText, durationText)
            }
        )

        val csvMemo = summary.paymentDetailsParams.memo
        // isNotNullOrEmpty skips a null or empty memo, so no empty memo row is shown.
        if (csvMemo.isNotNullOrEmpty()) {
            val memo = resources.memoLabel(summary.paymentDetailsParams.memo)
            items.add(SummaryItemState.Single(memo))
        }

        // The same repeating-frequency rule as the duration decides whether the edit link is
        // offered.
        if (summary.schedulePaymentParams.frequency != null &&
            summary.schedulePaymentParams.frequency != ScheduleFrequencyServerType.OneTime
        ) {
            val link = resources.editScheduleLink()
            items.add(
                SummaryItemState.Link(
                    link.key,
                    link.label
                ) {
                    // The view model is told first, then the schedule screen is opened.
                    viewModel.onEditScheduleClicked()
                    router.openSchedule()
                }
            )
        }

        // The action is read once when the list is built; a later change does not rebuild these
        // rows.
        if (sharedState.value is PaymentAction.EditInternational) {
            val disclaimer = resources.internationalDisclaimer()
            items.add(SummaryItemState.Disclaimer(disclaimer.first, disclaimer.second, {
                router.openDisclaimer()
            }))
        }

        return items
    }

    /**
     * UnspecifiedError gives the retry sheet; any other error gives the contact-us dialog.
     */
    private fun errorToSummary(error: AsyncState.Error<*>): DialogConfig.DialogState {
        return when (error.error) {
            is UnspecifiedError -> RetryBottomSheetConfig.instance
            else -> ContactUsDialogState.Instance
        }
    }

    private fun addRecurringItems(
        summary: ConfirmPaymentSummary,
        items: MutableList<SummaryItemState>
    ) {
        val frequency = resources.frequencyLabel(summary.schedulePaymentParams.frequency)
        items.add(SummaryItemState.Single(frequency))
    }

    private fun addPersonalCardLabel(
        items: MutableList<SummaryItemState>,
        label: String
    ) {
        items.add(SummaryItemState.Single(resources.feeLabel(label)))
    }

    /**
     * A selected bill's upload date is formatted with formatUsDate and placed into a string
     * resource.
     */
    private fun mapBill(bill: SelectedBillState?) = when (bill) {
        null -> BillItemState.Unselected
        else -> BillItemState.Selected(
            fileName = bill.billEntity.fileName,
            path = bill.billPreviewUrl,
            date = context.getString(R.string.send_payment_bill_date, bill.billEntity.uploadDate.formatUsDate())
        )
    }

    /**
     * A recurring confirmation maps to SingleRecurring and a single one to SinglePayment; any
     * other state deletes nothing, but detailsText is cleared in every case.
     */
    override fun onSaveClick() {
        val state = detailsText.value

        when (state) {
            is DeleteDialogState.DeleteRecurringPayment -> {
                viewModel.deletePayment(PaymentScheduleType.SingleRecurring)
            }
            is DeleteDialogState.DeleteSinglePayment -> {
                viewModel.deletePayment(PaymentScheduleType.SinglePayment)
            }
            else -> {}
        }

        uiScope.launch { clearDialog(detailsText) }
    }

    /**
     * Only a true result pops the screen; false or null just clears the error dialog.
     */
    override fun onDialogResult(result: Boolean?) {
        clearError()
        if (result == true) {
            router.pop()
        }
    }

    /**
     * The error dialog is cleared for any action, and only Retry reloads.
     */
    override fun onErrorAction(action: ErrorAction?) {
        clearError()
        if (action == ErrorAction.Retry) {
            viewModel.retry()
        }
    }

    /**
     * Acts only under EditDomestic, and builds the message from the cached summary fields, so it
     * relies on summary data having arrived.
     */
    override fun onAmountChanged() {
        uiScope.launch {
            if (sharedState.value is PaymentAction.EditDomestic) {
                // The view model is told before the confirmation dialog is set.
                viewModel.onDeleteRequested(isRecurring)
                val message = resources.deleteConfirmationMessage(
                    amount,
                    selectedAccount?.name.orEmpty(),
                    isRecurring,
                    frequency,
                    endDate
                )
                if (isRecurring) {
                    detailsText.value = DeleteDialogState.DeleteRecurringPayment(message)
                } else {
                    detailsText.value = DeleteDialogState.DeleteSinglePayment(message)
                }
            }
        }
    }

    override fun resetSummary() {
        uiScope.launch { clearDialog(summaryText) }
    }

    /**
     * Create submits, EditDomestic saves and moves to review, EditInternational pops, and null
     * does nothing.
     */
    override fun onNextClick() {
        when (sharedState.value) {
            is PaymentAction.Create -> viewModel.submitPayment()
            is PaymentAction.EditDomestic -> {
                viewModel.saveChanges()
                router.navigateToReview()
            }
            is PaymentAction.EditInternational -> router.pop()
            null -> {}
        }
    }

    override fun onBack() {
        router.close()
    }

    override fun onViewLoad() {
        // Resets scheduleState to Empty on load, so an earlier result's dialog is not shown again.
        uiScope.launch { emitEmpty(scheduleState) }
    }

    override fun onEditClick() {
        val state = summaryText.value

        // Success closes the screen, while failure deletes again with the mode stored in the
        // failure state; summaryText is cleared either way.
        when (state) {
            is DeleteDialogState.DeletePaymentSuccess -> {
                router.close()
            }
            is DeleteDialogState.DeletePaymentFailure -> {
                viewModel.deletePayment(state.mode)
            }
            else -> {}
        }
        uiScope.launch { clearDialog(summaryText) }
    }

    override fun onRecurringSelected() {
        val state = detailsText.value

        // Only a recurring confirmation can delete the whole series with AllRecurring.
        if (state is DeleteDialogState.DeleteRecurringPayment) {
            viewModel.deletePayment(PaymentScheduleType.AllRecurring)
        }
        uiScope.launch { clearDialog(detailsText) }
    }

    override fun clearDetails() {
        uiScope.launch { clearDialog(detailsText) }
    }

    override fun onPaymentState(state: AsyncState<*>) {
        // Only Data or an UnspecifiedError moves on; every other state is ignored.
        if (state.isData || state.errorOrNull is UnspecifiedError) {
            val currencies = selectedAccount?.internationalCurrencies
            // A payee with international currencies leads to the currency screen after notifying
            // the view model; otherwise the flow closes.
            if (!currencies.isNullOrEmpty()) {
                viewModel.onPaymentCompleted()
                router.navigateToCurrencies(currencies)
            } else {
                router.close()
            }
        }
    }

    override fun onUrlClick(url: String) {
        router.openUrl(url)
    }

    override fun onBillClick(bill: BillItemState.Selected) {
        router.openBill(bill.billId)
    }
}
