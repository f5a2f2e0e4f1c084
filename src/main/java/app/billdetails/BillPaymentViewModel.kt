/*
 * A view model for one bill's details and payment form, keeping every form field, validation
 * result and upload status in a single state flow. It decodes its route from the saved state, and
 * that route sets whether the screen loads an existing bill or starts blank with the category
 * list. Picked files are checked for size, then streamed through the exporter; each export event
 * moves the upload status and can fill the form from the returned bill. Before a save, all four
 * required fields are re-validated, and only then is a create or update request built from the
 * current state.
 */
package app.billdetails

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.billing.BillPaymentView
import app.billpdf.BillExportEvent
import app.billpdf.BillExporter
import app.bills2.BillEntity
import app.bills2.BillRequestEntity
import app.bills2.BillRequestStatus
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.files.picker.PickedFiles
import app.files3.UriResolver
import app.result.DataResult
import app.result.map
import app.result.successOrNull
import app.ui.base.BaseViewModel
import app.util.centsToDollars
import app.util.dollarsToCents
import app.util.formatIsoDate
import app.util.centsToDollarsOrZero
import app.validation.LongRangeValidator
import app.validation.UppercaseCodeValidator
import app.repository.BillsRepository
import payee.domain.PayeeRepository
import settings.SettingsRepository
import billing.PayeeEntity
import entity.BillCategoryEntity
import billdetails.ui.BillDetailsState as DetailsUiState
import com.belrano.app.ui.navigation.Page
import validation.ValidationResult
import validation.ValidationMatch
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class BillPaymentViewModel(
    private val amountValidator: LongRangeValidator,
    private val invoiceValidator: UppercaseCodeValidator,
    private val settingsRepository: SettingsRepository,
    private val billRepository: BillsRepository,
    private val payeeRepository: PayeeRepository,
    private val billUploadUseCase: BillExporter,
    private val getFileFromUriUseCase: UriResolver,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(), BillPaymentView {
    /**
     * A UI state separate from the form state; it changes only through showDetails.
     */
    override val displayState: MutableStateFlow<DetailsUiState> = MutableStateFlow(DetailsUiState.Hidden)
    /**
     * Holds the current file selection, or null when nothing is picked or the last pick held an
     * oversized file; showEmptyState exports whatever is here.
     */
    override val billUpdates = MutableStateFlow<PickedFiles?>(null)

    /**
     * Read once from the navigation arguments, so readOnly and startDestination stay fixed for the
     * life of this instance.
     */
    private val billDetails: Page.BillDetails = savedStateHandle.toRoute<Page.BillDetails>()
    private val readOnly = billDetails.readOnly
    private val startDestination = billDetails.startDestination
    /**
     * An empty slug makes saveBill create a new bill instead of updating one; a Loaded export
     * event replaces it with that event's slug.
     */
    private var billSlug = billDetails.billSlug.orEmpty()

    /**
     * A read-only screen starts in Loading because init loads the bill at once; an editable one
     * starts Idle and only fetches categories.
     */
    override val state = MutableStateFlow(
        BillDetailsState(
            selectedCurrencyCode = "USD",
            readOnly = readOnly,
            startDestination = startDestination,
            pageState = if (readOnly) PageState.Loading else PageState.Idle,
        ),
    )

    init {
        launchInViewModelScope { if (readOnly) loadBill() else loadCategories() }
    }

    // region bill attachment

    private fun retrySubmitBill() {
        // Loading is set before the save so the UI shows progress; the save result is reduced to
        // Unit and goes to saveAsUnpaidState, not sendPaymentState.
        launchInViewModelScope {
            setSubmitState(AsyncState.Loading())
            setSubmitState(saveBill().withData(Unit).toAsyncState())
        }
    }

    /**
     * A URI that fails to resolve gives a null file, which counts as 0 bytes and so never exceeds
     * the limit.
     */
    private fun isFileTooLarge(file: File?): Boolean = (file?.length() ?: 0L) > MAX_FILE_SIZE_BYTES

    /**
     * Turns one exporter event into an upload status; some events also update the bill slug or
     * fill the form, and the Uploading, Loading, RefreshSucceeded and LoadingBill events change
     * nothing.
     */
    suspend fun handleEvent(event: BillExportEvent) {
        // Short pause before each upload event is applied.
        delay(30L)
        when (event) {
            BillExportEvent.Closed -> setScreenState(UploadState.InProgress())
            BillExportEvent.UploadFailed -> setScreenState(UploadState.UploadError)
            BillExportEvent.Oversized -> setScreenState(UploadState.FileTooLarge)
            is BillExportEvent.Progress -> setScreenState(UploadState.UploadFileProgress(event.progress))
            BillExportEvent.Uploading, BillExportEvent.Loading -> Unit
            BillExportEvent.Error, BillExportEvent.RefreshFailed, BillExportEvent.LoadFailed -> setScreenState(UploadState.UploadError)
            is BillExportEvent.Loaded -> {
                // Clears the picked files, which also resets the upload status to Idle, so the
                // same files are not exported again.
                showSchedule(null)
                // From here on saveBill updates this bill instead of creating a new one.
                billSlug = event.slug
                // The event's reference is passed as the file id for the attachment.
                validateReference(event.slug, event.reference)
            }
            BillExportEvent.Refreshing -> setScreenState(UploadState.InProgress(true))
            BillExportEvent.RefreshSucceeded, BillExportEvent.LoadingBill -> Unit
            is BillExportEvent.Fetched -> {
                // The returned bill's recognised fields are copied into the form before its
                // attachment is resolved.
                setScreenState(UploadState.AutoFillSuccess)
                handleInvoiceUpdate(event.bill)
            }
        }
    }

    /**
     * Kept so that a new export or refreshBills can cancel the running export stream.
     */
    private var activeJob: Job? = null

    private fun setScreenState(downloadstate: UploadState) {
        state.update { it.copy(uploadState = downloadstate) }
    }

    /**
     * A failed resolve yields null instead of an error.
     */
    private fun uriToFile(uri: Uri?): File? =
        uri?.let { getFileFromUriUseCase.resolve(it).successOrNull() }

    // endregion

    // region payment selection

    override fun setAccountName(payeeSlug: String) {
        // The payee is looked up twice, once for the field and once for the currency: a payee with
        // international currencies ["EUR", "GBP"] selects EUR, and no payee or an empty list falls
        // back to USD.
        launchInViewModelScope {
            state.update {
                it.copy(
                    selectedPayee = ValidationResult(payeeRepository.getPayee(payeeSlug), null),
                    selectedCurrencyCode = payeeRepository.getPayee(payeeSlug)
                        ?.internationalCurrencies
                        ?.firstOrNull()
                        ?: "USD",
                )
            }
        }
    }

    /**
     * The field gets an Empty error when the payee is null or its slug is null or empty.
     */
    private fun setPayee(payee: PayeeEntity?) {
        state.update {
            it.copy(
                selectedPayee =
                    ValidationResult(
                        input = payee,
                        error = if (payee?.slug.isNullOrEmpty()) ValidationMatch.Empty else null,
                    ),
            )
        }
    }

    /**
     * Fills the form from the bill's recognised data; any value missing from it, or missing data
     * as a whole, leaves that field's input null. Only the first invoice file is attached, and the
     * flag is true when the bill has two or more files; with no files the file id is an empty
     * string.
     */
    private suspend fun handleInvoiceUpdate(bill: BillEntity) {
        state.update {
            it.copy(
                amountInCents = ValidationResult(bill.ocrEntity?.amount?.dollarsToCents()),
                invoice = ValidationResult(bill.ocrEntity?.billNumber),
                selectedPayee = ValidationResult(bill.ocrEntity?.payeeSlug?.let { slug -> payeeRepository.fetchPayee(slug, false) }),
                selectedDueDate = ValidationResult(bill.ocrEntity?.billDueDate),
                billImage = BillImageState(
                    billRepository.attachBill(
                        billId = billSlug,
                        fileId = bill.invoiceFiles.firstOrNull()?.id.orEmpty(),
                    ),
                    bill.invoiceFiles.size > 1,
                ),
            )
        }
    }

    // endregion

    private suspend fun validateReference(slug: String, message: String) {
        state.update {
            it.copy(
                billImage = BillImageState(billRepository.attachBill(billId = slug, fileId = message), false),
            )
        }
    }

    /**
     * Fills every field from a stored bill and marks the page Success; unlike the recognised-data
     * path, it also sets currency, category and notes.
     */
    private suspend fun saveInvoice(bill: BillEntity) {
        state.update {
            it.copy(
                amountInCents = ValidationResult(bill.amount.dollarsToCents()),
                selectedCurrencyCode = bill.billTargetCurrencyCode,
                invoice = ValidationResult(bill.billNumber),
                selectedPayee = ValidationResult(payeeRepository.getPayee(bill.payeeSlug)),
                selectedDueDate = ValidationResult(bill.billDueDate),
                selectedCategory = bill.toPayeeDetails(),
                notes = bill.memo,
                pageState = PageState.Success,
                billImage = BillImageState(
                    billRepository.attachBill(
                        billId = billSlug,
                        fileId = bill.invoiceFiles.firstOrNull()?.id.orEmpty(),
                    ),
                    bill.invoiceFiles.size > 1,
                ),
            )
        }
    }

    // region validation

    private fun submitBill() {
        // Unlike retrySubmitBill, the bill slug from the save is kept as the payment state's data.
        launchInViewModelScope {
            setPaymentState(AsyncState.Loading())
            setPaymentState(saveBill().toAsyncState())
        }
    }

    private fun setPaymentState(status: AsyncState<String>) {
        state.update { it.copy(sendPaymentState = status) }
    }

    private fun setSubmitState(status: AsyncState<Unit>) {
        state.update { it.copy(saveAsUnpaidState = status) }
    }


    /**
     * A null date gets an Empty error; any date clears the error.
     */
    private fun applyDueDate(date: LocalDate?) {
        state.update {
            it.copy(
                selectedDueDate =
                    ValidationResult(
                        input = date,
                        error = if (date != null) null else ValidationMatch.Empty,
                    ),
            )
        }
    }

    /**
     * Passes the validator a required flag and a minimum threshold of 1 cent.
     */
    private suspend fun validateAmount(
        amount: Long,
    ) {
        state.update {
            it.copy(
                amountInCents = amountValidator.validate(
                    input = amount,
                    args = mapOf(
                        "required" to true,
                        "minimum_threshold" to 1L,
                    ),
                ),
            )
        }
    }

    /**
     * The invoice number is validated as optional.
     */
    private suspend fun validateInvoice(
        invoice: String,
    ) {
        state.update {
            it.copy(
                invoice = invoiceValidator.validate(
                    input = invoice,
                    context = mapOf(
                        "required" to false,
                    ),
                ),
            )
        }
    }

    /**
     * Inputs are held untyped, so each is cast back; a missing amount is validated as 0. Each
     * validation updates the state before the check below reads it, so the action runs only when
     * all four fields pass at that point.
     */
    private fun validateAndRun(action: () -> Unit) {
        launchInViewModelScope {
            validateAmount(state.value.amountInCents.input as Long? ?: 0L)
            validateInvoice((state.value.invoice.input as String?).orEmpty())
            setPayee(state.value.selectedPayee.input as PayeeEntity?)
            applyDueDate(state.value.selectedDueDate.input as LocalDate?)

            when {
                state.value.amountInCents.isValid() &&
                    state.value.invoice.isValid() &&
                    state.value.selectedPayee.isValid() &&
                    state.value.selectedDueDate.isValid() -> {
                    action()
                }
            }
        }
    }

    // endregion

    // region request

    private suspend fun saveBill(): DataResult<String> =
        when {
            // A known slug means update, and the result maps to that slug; otherwise the new
            // bill's slug comes from the create response.
            billSlug.isNotEmpty() ->
                billRepository.updateBill(billId = billSlug, request = buildBillRequest())
                    .map { billSlug }
            else ->
                billRepository.createBill(request = buildBillRequest())
                    .map { bill -> bill.slug }
        }

    /**
     * Every request is sent as UNPAID; the amount goes from cents back to dollars, 0 when unset,
     * and the due date is ISO-formatted or empty when unset.
     */
    private fun buildBillRequest(): BillRequestEntity =
        BillRequestEntity(
            billNumber = (state.value.invoice.input as String?).orEmpty(),
            payeeSlug = (state.value.selectedPayee.input as PayeeEntity?)?.slug.orEmpty(),
            amount = (state.value.amountInCents.input as Long?).centsToDollarsOrZero(),
            billDueDate = (state.value.selectedDueDate.input as LocalDate?)?.formatIsoDate().orEmpty(),
            status = BillRequestStatus.UNPAID,
            billTargetCurrencyCode = state.value.selectedCurrencyCode,
            categoryName = state.value.selectedCategory?.name,
            categoryId = state.value.selectedCategory?.id?.toInt(),
            memo = state.value.notes,
        )

    /**
     * Without a slug there is nothing to load, so the page goes straight to its Error state.
     */
    private suspend fun loadBill() {
        if (billSlug.isEmpty()) {
            clearError()
            return
        }

        // A failed fetch sets the page to Error and leaves the fields unchanged.
        when (val result = billRepository.getBill(billSlug)) {
            is DataResult.Failure -> clearError()
            is DataResult.Success -> saveInvoice(result.value)
        }
    }

    private suspend fun loadCategories() {
        state.update {
            // A failed settings fetch leaves the category list empty.
            it.copy(categories = settingsRepository.getSettings().successOrNull()?.billCategories.orEmpty())
        }
    }

    private fun clearError() {
        state.update { it.copy(pageState = PageState.Error) }
    }

    /**
     * An empty category id means no category; otherwise a category is built from the bill's id and
     * name.
     */
    private fun BillEntity.toPayeeDetails(): BillCategoryEntity? =
        when {
            categoryId.isEmpty() -> null
            else -> BillCategoryEntity(categoryId, categoryName, null)
        }

    // endregion

    override fun setBillId(invoiceNumber: Long) {
        // The given number is validated as the amount, in cents.
        launchInViewModelScope {
            validateAmount(
                amount = invoiceNumber,
            )
        }
    }

    override fun setDueDate(date: LocalDate) {
        // Stored with no error and no validation; validateAndRun checks the date again before a
        // save.
        state.update { it.copy(selectedDueDate = ValidationResult(date, null)) }
    }

    override fun showLoading() {
        // Runs the save that records its result as saveAsUnpaidState, and only after all fields
        // validate.
        validateAndRun {
            retrySubmitBill()
        }
    }

    override fun showError(categoryId: String) {
        // Matches only among the loaded categories, so an unknown id or an empty list clears the
        // selection.
        state.update { state ->
            state.copy(
                selectedCategory = state.categories.firstOrNull { it.id == categoryId },
            )
        }
    }

    override fun showPaymentConfirmation(currencyCode: String) {
        state.update { it.copy(selectedCurrencyCode = currencyCode) }
    }

    override fun showPaymentFailure(note: String) {
        state.update { it.copy(notes = note) }
    }

    override fun showEmptyState() {
        // Cancels any running export before starting a new one for the picked files; with no files
        // picked, the upload status goes to UploadError instead.
        billUpdates.value?.let { files ->
            activeJob?.cancel()
            activeJob = launchInViewModelScope {
                billUploadUseCase
                    .exportBill(files)
                    .collect { handleEvent(it) }
            }
        } ?: setScreenState(UploadState.UploadError)
    }

    override fun refreshBills() {
        // Cancelling after the reset stops any further events of the old export from changing the
        // status.
        setScreenState(UploadState.Idle)
        activeJob?.cancel()
    }

    override fun showMessage(invoice: String) {
        launchInViewModelScope {
            validateInvoice(invoice)
        }
    }

    override fun showDetails(state: DetailsUiState) {
        displayState.value = state
    }

    override fun showSchedule(billFiles: PickedFiles?) {
        // Any file that resolves and is too large makes the whole selection too large.
        if (billFiles?.getUris()?.any { uri -> isFileTooLarge(uriToFile(uri)) } ?: false) {
            setScreenState(UploadState.FileTooLarge)
            billUpdates.value = null
        } else {
            setScreenState(UploadState.Idle)
            billUpdates.value = billFiles
        }
    }

    override fun hideProgress() {
        // Runs the save that records the bill slug as sendPaymentState, and only after all fields
        // validate.
        validateAndRun {
            submitBill()
        }
    }

    companion object {
        /**
         * 25 × 1024 × 1024 = 26,214,400 bytes.
         */
        private const val MAX_FILE_SIZE_BYTES = 25 * 1024 * 1024L
    }
}
