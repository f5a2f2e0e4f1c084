/*
 * Turns the send-payment view model's state flows into the confirm step's summary rows, dialog
 * configs and disclaimer. It also turns button and dialog callbacks into view model calls and
 * navigation. The init block starts every collector in uiScope, so they run as long as that scope
 * lives. The summary comes from getPaymentState, the submit result from dateState and the delete
 * result from validationState. The shared host supplies the payment action, the bill and the wire
 * inputs. Each dialog is a MutableStateFlow that its handlers set back to DefaultDialogConfig, or
 * to Empty, once the user answers.
 */
package app.sendpayment

import android.content.Context
import app.billpay.nav.ResultViewModel
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.listitem.LabeledTextData
import app.payment.confirm.ConfirmPaymentSummary
import app.payment.confirm.PaymentConfirmMode
import app.payment5.DisclaimerUiModel
import app.sheets.ButtonActionDialogState
import app.sheets.DeleteDialogState
import app.sheets.ErrorAction
import app.sheets.SendPaymentErrorDialogState
import app.sheets.SendPaymentInfoDialogState
import app.summary.state.SummaryItemState
import app.ui.base.PresenterContract
import app.ui.selector.PaymentAction
import app.ui.selector.SelectedBillState
import app.util.centsToDollars
import app.util.formatUsDate
import app.widgets.bill.BillItemState
import com.belrano.app.R
import com.belrano.app.data.model.payments.ScheduleFrequencyServerType
import com.belrano.app.ui.navigation.AppBarUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import renvomex.toDisplayModel

/**
 * The confirm-payment step: shows the summary the view model builds, sends a new payment, and
 * deletes a scheduled one (one payment, the next of a series, or the whole series).
 */
class ConfirmPaymentPresenter(
    uiScope: CoroutineScope,
    private val viewModel: SendPaymentContract,
    private val sharedViewModel: ResultViewModel.SharedViewModelHost,
    private val context: Context,
    private val labels: SendPaymentLabels,
    private val router: SendPaymentNavigator,
) : PresenterContract {

    /**
     * Rows built from the view model's payment state; Empty until that state first arrives.
     */
    val summary = MutableStateFlow<AsyncState<List<SummaryItemState>>>(AsyncState.Empty)
    /**
     * The submit result as a dialog: success and failure both become Data, with an info dialog or
     * an error dialog, so the view shows a dialog either way.
     */
    val payment = MutableStateFlow<AsyncState<DialogConfig>>(AsyncState.Empty)
    /**
     * True only while the delete result is Loading.
     */
    val isProcessing = MutableStateFlow(false)
    val confirmDialog = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())
    val infoDialog = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())
    val actionDialog = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())
    /**
     * Null when the disclaimer does not apply to this payment.
     */
    val renvomexDisclaimer = MutableStateFlow<DisclaimerUiModel?>(null)
    val paymentAction: StateFlow<PaymentAction?> = sharedViewModel.screenState
    /**
     * WhileSubscribed(5000) keeps the mapping alive 5000 ms after the last subscriber leaves;
     * Unselected is shown until the first bill state is mapped.
     */
    val bill: StateFlow<BillItemState> = sharedViewModel.billState.map { toBillUi(it) }
        .stateIn(uiScope, SharingStarted.WhileSubscribed(5000), BillItemState.Unselected)

    init {
        // Each non-null screen action sets the app bar title for that mode, with the back label.
        sharedViewModel.screenState.filterNotNull().onEach {
            sharedViewModel.setPageData(AppBarUiState(labels.paymentModeTitle(it), R.string.back_button))
        }.launchIn(uiScope)

        viewModel.bindSharedViewModel(sharedViewModel)

        // Loading, Empty and Data pass through, with Data turned into rows. An Error also puts up
        // a Retry action dialog, which onActionDialogConfirmed answers with onLoad.
        viewModel.getPaymentState().onEach { state ->
            summary.value = when (state) {
                is AsyncState.Data -> AsyncState.Data(buildItems(state.data))
                is AsyncState.Loading -> AsyncState.Loading()
                AsyncState.Empty -> AsyncState.Empty
                is AsyncState.Error -> {
                    actionDialog.value = ButtonActionDialogState(ErrorAction.Retry, true)
                    AsyncState.Error(state.error)
                }
            }
        }.launchIn(uiScope)

        // loadingState tells whether the RENVOMEX disclaimer applies to this payment method.
        viewModel.loadingState.onEach { show ->
            val disclaimer = if (show) labels.renvomexResources().toDisplayModel() else null
            // The presenter's flow and the view model get the same value, null when the disclaimer
            // is off.
            renvomexDisclaimer.value = disclaimer
            viewModel.setViewState(disclaimer)
        }.launchIn(uiScope)

        // Submit result: Data becomes the success dialog from successMessage; Error becomes an
        // error dialog with the error's message, or the generic text when the message is null.
        viewModel.dateState.onEach { state ->
            payment.value = when (state) {
                is AsyncState.Loading -> AsyncState.Loading()
                AsyncState.Empty -> AsyncState.Empty
                is AsyncState.Data -> AsyncState.Data(SendPaymentInfoDialogState(successMessage()))
                is AsyncState.Error -> AsyncState.Data(
                    SendPaymentErrorDialogState(state.error?.message ?: context.getString(R.string.text_generic_error)),
                )
            }
        }.launchIn(uiScope)

        // Delete result: an Error carries the mode that failed, SinglePayment when it carries
        // none, and onInfoDialogConfirmed later passes that mode back to retry.
        viewModel.validationState.onEach { state ->
            isProcessing.value = state is AsyncState.Loading
            when (state) {
                is AsyncState.Data -> infoDialog.value = DeleteDialogState.DeletePaymentSuccess(payeeAmountText())
                is AsyncState.Error -> infoDialog.value = DeleteDialogState.DeletePaymentFailure(
                    context.getString(R.string.text_generic_error),
                    state.data ?: PaymentConfirmMode.SinglePayment,
                )
                else -> Unit
            }
        }.launchIn(uiScope)
    }

    override fun onResume() {
        viewModel.onResume()
    }

    /**
     * The summary the view model holds now; null when its state carries none.
     */
    private fun currentSummary(): ConfirmPaymentSummary? = viewModel.getPaymentState().value.data

    /**
     * With no summary the text uses an empty name and 0.0 dollars.
     */
    private fun payeeAmountText(): String {
        val current = currentSummary()
        return labels.payeeAmountText(
            current?.payee?.name.orEmpty(),
            current?.paymentDetailsParams?.cents?.centsToDollars() ?: 0.0,
        )
    }

    private fun successMessage(): String {
        val current = currentSummary()
        // The third argument is true for a one-time payment, and also when there is no summary.
        return labels.confirmationText(
            current?.paymentDetailsParams?.cents?.centsToDollars() ?: 0.0,
            current?.payee?.name.orEmpty(),
            current?.isRecurringPayment != true,
        )
    }

    /**
     * Rows in a fixed order: payee, large amount, fee if present, source, method, frequency and
     * date. Duration, memo and wire fields follow only when they apply; for example, a OneTime
     * frequency gets no duration row even when a duration is set.
     */
    private fun buildItems(data: ConfirmPaymentSummary): List<SummaryItemState> {
        val details = data.paymentDetailsParams
        val schedule = data.schedulePaymentParams
        val items = mutableListOf<SummaryItemState>()
        items.add(SummaryItemState.Single(labels.payeeSummary(data.payee.name.orEmpty())))
        items.add(SummaryItemState.SingleLarge(labels.amountSummary(details.cents.centsToDollars())))
        data.processingFee?.let { items.add(SummaryItemState.Single(labels.feeSummary(it))) }
        items.add(
            SummaryItemState.Single(
                labels.sourceSummary(details.paymentSource, data.bankAccountTitle, data.externalCreditCard),
            ),
        )
        items.add(SummaryItemState.Single(labels.methodSummary(details.sendPaymentMethod)))
        items.add(SummaryItemState.Single(labels.frequencySummary(schedule.frequency)))
        items.add(SummaryItemState.Single(labels.dateSummary(schedule.sendDate)))
        // The schedule's own end, whatever the method: a fee-less method's summary is never marked recurring.
        schedule.duration?.takeIf { schedule.frequency != null && schedule.frequency != ScheduleFrequencyServerType.OneTime }?.let {
            items.add(SummaryItemState.Single(labels.durationSummary(it)))
        }
        // An empty memo adds no row.
        if (details.memo.isNotEmpty()) {
            items.add(SummaryItemState.Single(labels.memoSummary(details.memo)))
        }
        // A wire's purpose and invoice number, as sent or as the bank keeps them.
        sharedViewModel.paymentParamsState.value?.allaTixPaymentInputParams?.let { wire ->
            listOf(R.string.payment_purpose_title to wire.purposeAnswer, R.string.wire_details_invoice_number_label to wire.invoiceNumber)
                .filter { it.second.isNotEmpty() }
                .forEach { (label, text) -> items.add(SummaryItemState.Single(LabeledTextData(context.getString(label), text, R.drawable.ic_label_memo))) }
        }
        return items
    }

    /**
     * A null bill shows as Unselected; otherwise the row shows its slug, preview url and due date
     * line.
     */
    private fun toBillUi(bill: SelectedBillState?): BillItemState =
        if (bill == null) {
            BillItemState.Unselected
        } else {
            BillItemState.Selected(
                billId = bill.billEntity.slug,
                previewUrl = bill.billPreviewUrl,
                subtitle = context.getString(R.string.bill_note, bill.billEntity.billDueDate.formatUsDate()),
            )
        }

    /**
     * A new payment is sent; a scheduled one is offered for deletion, as a series when it recurs.
     */
    fun onPrimaryButtonClicked() {
        // Only EditDomestic leads to the delete dialog; any other action, null included, submits
        // the payment.
        when (paymentAction.value) {
            is PaymentAction.EditDomestic -> confirmDialog.value =
                if (currentSummary()?.isRecurringPayment == true) {
                    DeleteDialogState.DeleteRecurringPayment(
                        context.getString(R.string.text_payment_delete_confirmation_message, payeeAmountText()),
                    )
                } else {
                    DeleteDialogState.DeleteSinglePayment(
                        context.getString(R.string.text_payment_delete_confirmation_message, payeeAmountText()),
                    )
                }
            else -> viewModel.submitPayment()
        }
    }

    /**
     * Tells the view model an edit starts before routing back to the details step.
     */
    fun onSecondaryButtonClicked() {
        viewModel.onEditStarted()
        router.openPaymentDetails()
    }

    /** Delete, or delete all of a series. */
    fun onConfirmDialogConfirmed() {
        // Read before the reset below: a recurring dialog deletes the whole series, a single
        // dialog deletes one payment.
        val recurring = confirmDialog.value is DeleteDialogState.DeleteRecurringPayment
        confirmDialog.value = DialogConfig.DefaultDialogConfig()
        viewModel.onDeletePayment(recurring)
        viewModel.onModeChanged(if (recurring) PaymentConfirmMode.AllRecurring else PaymentConfirmMode.SinglePayment)
    }

    /** Delete only the next payment of a series. */
    fun onConfirmDialogCancelled() {
        // The cancel choice still deletes, with deleteAll false and the SingleRecurring mode.
        confirmDialog.value = DialogConfig.DefaultDialogConfig()
        viewModel.onDeletePayment(false)
        viewModel.onModeChanged(PaymentConfirmMode.SingleRecurring)
    }

    /**
     * Only closes the dialog; nothing is deleted.
     */
    fun onConfirmDialogNeutral() {
        confirmDialog.value = DialogConfig.DefaultDialogConfig()
    }

    /** After a delete: closes the flow on success, tries the same delete again on failure. */
    fun onInfoDialogConfirmed() {
        // Kept before the reset, which would overwrite the dialog being answered.
        val shown = infoDialog.value
        infoDialog.value = DialogConfig.DefaultDialogConfig()
        when (shown) {
            is DeleteDialogState.DeletePaymentSuccess -> router.pop()
            is DeleteDialogState.DeletePaymentFailure -> viewModel.onModeChanged(shown.mode)
            else -> Unit
        }
    }

    fun onInfoDialogCancelled() {
        infoDialog.value = DialogConfig.DefaultDialogConfig()
    }

    fun onPaymentDialogConfirmed(state: AsyncState<DialogConfig>) {
        onPaymentDialogDismissed()
    }

    /**
     * Clears the dialog without leaving, even after a sent payment, unlike
     * onPaymentDialogDismissed.
     */
    fun onPaymentDialogCancelled() {
        payment.value = AsyncState.Empty
    }

    /** The sent payment's dialog closes the flow; an error dialog only closes itself. */
    fun onPaymentDialogDismissed() {
        // Checked before clearing, since clearing removes the data read here.
        val sent = payment.value.data is SendPaymentInfoDialogState
        payment.value = AsyncState.Empty
        if (sent) {
            router.pop()
        }
    }

    /**
     * Only Retry reloads; null or any other action just resets the dialog.
     */
    fun onActionDialogConfirmed(action: ErrorAction?) {
        actionDialog.value = DialogConfig.DefaultDialogConfig()
        if (action == ErrorAction.Retry) {
            viewModel.onLoad()
        }
    }

    /**
     * close is nullable; only an explicit true leaves the flow.
     */
    fun onActionDialogCancelled(close: Boolean?) {
        actionDialog.value = DialogConfig.DefaultDialogConfig()
        if (close == true) {
            router.pop()
        }
    }

    fun onBillDetailsClicked(bill: BillItemState.Selected) {
        router.openBillDetails(bill.billId)
    }

    fun onBillImageClicked(imageUrl: String) {
        router.openImagePreview(imageUrl)
    }
}
