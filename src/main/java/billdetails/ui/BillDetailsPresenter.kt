/*
 * Builds the bill details screen's UI state and dialogs from the view model's state and turns user
 * actions into view model or router calls. Each state emission is rebuilt into a fresh
 * BillDetailsUiState, then its upload, page, save-as-unpaid and send-payment parts are checked in
 * turn, and each may replace the shared dialogState. A second collector turns each non-null set of
 * picked files into a confirmation dialog, and choosing an image leads to onImageUrlReceived. The
 * dialog callbacks then act on whichever dialog type was set, and the remaining callbacks forward
 * straight to the view model or router.
 */
package billdetails.ui

import android.Manifest
import android.net.Uri
import app.billdetails.PageState
import app.billdetails.UploadState
import app.billdetails.progressOrNull
import app.billdetails.toImageInfo
import app.billing.BillDetailsEvents
import app.billing.BillNavigator
import app.billing.BillPaymentView
import app.billing.BillSheetFormatter
import app.core.common.AsyncState
import app.core.common.InputUiState
import app.dialog.DialogConfig
import app.dialog.resetDialogState as resetState
import app.dialog.showDialog as setDialogState
import app.dialog.states.GenericDialogState
import app.dialog.states.ResourceRetryDialogState
import app.dialogs2.PermissionHandler
import app.dialogs2.PermissionResult
import app.files.picker.PickedFiles
import app.payee.selector.PayeeSelectorItem
import app.ui.base.BasePresenter
import app.util.toBooleanOrFalse
import app.widgets.button.ButtonState
import app.billdetails.widgets.ConfirmBillImagesDialogState
import com.belrano.app.R
import com.belrano.app.ui.navigation.Page
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.flow.filterNotNull
import billing.PayeeEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import java.time.LocalDate

class BillDetailsPresenter(
    private val router: BillNavigator,
    private val resourceProvider: BillSheetFormatter,
    private val permissionHandler: PermissionHandler,
    viewModel: BillPaymentView,
    uiScope: CoroutineScope,
) : BasePresenter<BillPaymentView>(uiScope, viewModel),
    BillDetailsEvents {

    /**
     * Starts from a default state until the first view model emission replaces it.
     */
    override val uiState = MutableStateFlow(BillDetailsUiState())
    /**
     * Shared by the state collectors, the picked-files collector, the permission request and
     * clearDialog; a later write replaces an earlier one.
     */
    override val dialogState = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())
    /**
     * Exposes the view model's display state directly, with no mapping here.
     */
    override val eventFlow: StateFlow<BillDetailsState> = viewModel.displayState

    init {
        viewModel.state
            .onEach { state ->
                uiState.update {
                    // The lambda ignores the previous value, so every field is rebuilt from the
                    // new state and nothing carries over between emissions.
                    BillDetailsUiState(
                        title = resourceProvider.formatDestination(state.startDestination),
                        image = state.billImage.toImageInfo(),
                        payee = SelectableUiState(
                            selectedItem = resourceProvider.createActionItem(state.selectedPayee.input as PayeeEntity?),
                            errorMessage = resourceProvider.formatAutoPay(state.selectedPayee.isValid())
                        ),
                        amount = InputUiState(
                            input = resourceProvider.formatAmountLabel(
                                state.readOnly,
                                state.amountInCents.input as Long?,
                                state.selectedCurrencyCode
                            ),
                            errorMessage = resourceProvider.formatPaid(state.amountInCents.isValid())
                        ),
                        currency = SelectableUiState(
                            selectedItem = BottomSheetItem.forLabel(state.selectedCurrencyCode),
                            items = resourceProvider.filterItems(state.selectedPayee.input?.internationalCurrencies)
                        ),
                        invoice = InputUiState(
                            input = state.invoice.input,
                            errorMessage = resourceProvider.formatScheduled(state.invoice.isValid())
                        ),
                        date = InputUiState(
                            input = state.selectedDueDate.input,
                            errorMessage = resourceProvider.formatOverdue(state.selectedDueDate.isValid())
                        ),
                        categories = SelectableUiState(
                            selectedItem = state.selectedCategory?.let { resourceProvider.createSheetItem(it) },
                            items = resourceProvider.buildItems(state.categories)
                        ),
                        notes = state.notes,
                        sendPaymentButtonState = state.sendPaymentState.toAttachmentIcon(),
                        saveAsUnpaidButtonState = if (state.startDestination == Page.BillDetails.Destination.UPLOAD_BILL_FLOW) {
                            // Only the upload flow shows a save-as-unpaid button; in the
                            // send-payment flow the field is null.
                            state.saveAsUnpaidState.toAttachmentIcon()
                        } else null,
                        readOnly = state.readOnly,
                        pageLoading = state.pageState is PageState.Loading,
                        isInternationalPayee = state.selectedPayee.input?.isInternationalPayment.toBooleanOrFalse(),
                    )
                }
                // Order matters: each later step can overwrite the dialog set by an earlier one,
                // so for example a send-payment error shows ClearCacheItem even if the upload step
                // just set an upload dialog.
                updateUploadState(state.uploadState)
                emitNavigationEvent(state.pageState)
                emitAttachmentEvent(state.saveAsUnpaidState)
                emitDestinationEvent(state.startDestination, state.sendPaymentState)
            }
            .launchIn(uiScope)

        // Null emissions are skipped; each picked-file set replaces the current dialog, and
        // selecting one of its URIs clears the dialog and navigates to that image.
        viewModel.billUpdates.filterNotNull()
            .onEach { pickedFiles ->
                dialogState.value = ConfirmBillImagesDialogState(pickedFiles.getUris()) { uri: Uri ->
                    onImageUrlReceived(uri.toString())
                }
            }
            .launchIn(uiScope)
    }

    /**
     * Only PageState.Error changes the dialog; other page states leave the current one in place.
     */
    private suspend fun emitNavigationEvent(pageState: PageState) {
        if (pageState is PageState.Error) {
            dialogState.emit(GenericDialogState())
        }
    }

    /**
     * Data shows ShareLogItem, whose positive button pops the screen; Error shows ClearCacheItem;
     * Empty and Loading leave the dialog unchanged.
     */
    private suspend fun emitAttachmentEvent(state: AsyncState<*>) {
        when (state) {
            is AsyncState.Data -> dialogState.emit(ShareLogItem)
            is AsyncState.Error -> dialogState.emit(ClearCacheItem)
            AsyncState.Empty,
            is AsyncState.Loading -> Unit
        }
    }

    private suspend fun emitDestinationEvent(
        destination: Page.BillDetails.Destination,
        state: AsyncState<*>,
    ) {
        // Data carries the bill id used for routing; errors reuse ClearCacheItem, so its positive
        // button calls showLoading as for a save-as-unpaid error.
        when (state) {
            AsyncState.Empty,
            is AsyncState.Loading -> Unit

            is AsyncState.Data -> routeToDestination(destination, state.data as String)
            is AsyncState.Error -> dialogState.emit(ClearCacheItem)
        }
    }

    // An open upload dialog of the same kind only gets its progress updated instead of being replaced.
    private suspend fun updateUploadState(uploadState: UploadState) {
        val newDialog = resourceProvider.toDetailsState(uploadState)
        val current = dialogState.value
        // Both an InProgress state with manual entry off and an UploadFileProgress state map to
        // BillUploadInProgressDialogState, so moving between them keeps the open dialog.
        if (current is BillUploadInProgressDialogState && newDialog::class == current::class) {
            // Writes into the open dialog's progress holder so the dialog itself is not replaced.
            current.progress.value = uploadState.progressOrNull()
        } else {
            dialogState.setDialogState(newDialog)
        }
    }

    private fun routeToDestination(
        startDestination: Page.BillDetails.Destination,
        billId: String,
    ) {
        // Exhaustive over the destination: the upload flow continues to payment, the send-payment
        // flow to the receipt.
        when (startDestination) {
            Page.BillDetails.Destination.UPLOAD_BILL_FLOW -> router.navigateToPayment(billId)
            Page.BillDetails.Destination.SEND_PAYMENT_FLOW -> router.navigateToReceipt(billId)
        }
    }

    override fun onTimestampSelected(billId: Long) =
        viewModel.setBillId(billId)

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // The base class handles the click first, then the dialog type picks the follow-up action.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        when (dialogUiState) {
            is GenericDialogState, ShareLogItem -> router.pop()
            is ClearCacheItem -> viewModel.showLoading()
            is ResourceRetryDialogState -> router.navigateToSettings()
            is BillDetailsErrorState -> viewModel.showSchedule(null)
            else -> Unit
        }
    }

    override fun onSubmitClicked() =
        viewModel.hideProgress()

    override fun onDismissRequested() =
        viewModel.showLoading()

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        // UploadDialogState triggers refreshBills on its second button.
        when (dialogUiState) {
            is ClearCacheItem -> Unit
            is UploadDialogState -> viewModel.refreshBills()
            else -> Unit
        }
    }

    override fun onBottomSheetItemSelected(bottomSheetItem: BottomSheetItem) =
        viewModel.showError(bottomSheetItem.id)

    override fun onPayeeSelected(payee: PayeeSelectorItem) =
        viewModel.setAccountName(payee.id)

    /**
     * Only NeverAskAgain opens a dialog; its positive button goes to settings through
     * onDialogPositiveClick, and any other result does nothing here.
     */
    override fun requestCameraPermission() {
        launchInUiScope {
            when (permissionHandler.requestPermission(Manifest.permission.CAMERA)) {
                PermissionResult.NeverAskAgain -> {
                    dialogState.value = ResourceRetryDialogState(
                        titleRes = R.string.bl_camera_permission_error_title,
                        messageRes = R.string.bl_camera_permission_error_body
                    )
                }

                else -> Unit
            }
        }
    }

    override fun onImageUrlReceived(imageUrl: String) {
        // Passes false so the schedule is kept; only the dialog is reset before navigating.
        clearDialog(false)
        router.navigateToBill(imageUrl)
    }

    override fun onDatePickerRequested() =
        viewModel.showEmptyState()

    override fun onDateSelected(date: LocalDate) =
        viewModel.setDueDate(date)

    override fun onBack() =
        router.pop()

    override fun onResultReceived(result: PickedFiles) =
        viewModel.showSchedule(result)

    override fun onStateChanged(state: BillDetailsState) =
        viewModel.showDetails(state)

    override fun onInvoiceSelected(invoice: String) =
        viewModel.showMessage(invoice)

    override fun onClose() =
        router.navigateToHome()

    override fun onNoteChanged(note: String) =
        viewModel.showPaymentFailure(note)

    override fun onCurrencyChanged(currencyCode: String) =
        viewModel.showPaymentConfirmation(currencyCode)

    override fun clearDialog(clearSchedule: Boolean) {
        // When clearSchedule is true the schedule is cleared before the dialog is reset.
        if (clearSchedule) viewModel.showSchedule(null)
        dialogState.resetState()
    }

    /**
     * Only Loading shows a loading button; Empty, Data and Error all give the idle state.
     */
    private fun AsyncState<*>.toAttachmentIcon() = when (this) {
        AsyncState.Empty,
        is AsyncState.Data,
        is AsyncState.Error -> ButtonState.IdleState
        is AsyncState.Loading -> ButtonState.LoadingState
    }
}
