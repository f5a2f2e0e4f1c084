/*
 * Keeps shared Compose lambdas in one object, so each one is built once and the same instance is
 * reused wherever it is passed. Loader-based indicators fill the loading and error slots of a
 * subcomposed async image. Two sample pages each build a fake BillDetailsEvents whose getters
 * return fixed flows and whose handlers do nothing, along with a payee search that returns no
 * results. Both samples then hand these to BillDetailsPage, so what appears depends only on the
 * preset BillDetailsUiState.
 */
package billdetails.ui

import androidx.compose.runtime.Composable
import androidx.paging.PagingData
import app.billing.BillDetailsEvents
import app.core.common.InputUiState
import app.dialog.DialogConfig
import app.files.picker.PickedFiles
import app.payee.selector.PayeeSearchContract
import app.payee.selector.PayeeSelectorItem
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import widgets.center
import widgets.loading.Loader

object BillDetailsPageSingletons {
    val loaderComposable = @Composable {
        Loader()
    }

    /**
     * Draws the same Loader as loaderComposable, but as its own instance, which
     * imageLoadingComposable nests inside center.
     */
    val progressIndicatorComposable = @Composable {
        Loader()
    }

    /**
     * Ignores the Loading state it receives and always shows a centred progress indicator while
     * the image request is running.
     */
    val imageLoadingComposable:
            @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        center {
            progressIndicatorComposable()
        }
    }

    /**
     * Ignores the Error state it receives, so every failure, whatever its cause, shows the same
     * not-available view.
     */
    val imageErrorComposable:
            @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        showBillImageNotAvailable()
    }

    /**
     * A separate Loader instance that only imageLoadingComposable2 uses.
     */
    val progressIndicatorComposable2 = @Composable {
        Loader()
    }

    /**
     * Works the same as imageLoadingComposable but nests progressIndicatorComposable2.
     */
    val imageLoadingComposable2:
            @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        center {
            progressIndicatorComposable2()
        }
    }

    /**
     * Works the same as imageErrorComposable, for callers that take the second slot pair.
     */
    val imageErrorComposable2:
            @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        showBillImageNotAvailable()
    }

    // Sample page with an empty bill and a currency choice
    val bottomSheetComposable:
            @Composable () -> Unit = {
        val events = object : BillDetailsEvents {
            // getContentState returns this flow itself, so anything the page writes to it is seen
            // by later reads.
            private val contentState = MutableStateFlow<DialogConfig>(
                DialogConfig.DefaultDialogConfig()
            )

            // The sheet starts Hidden; getSheetState hands out this mutable flow, and
            // onStateChanged does nothing here, so only direct writes to the flow change it.
            private val sheetState = MutableStateFlow<BillDetailsState>(
                BillDetailsState.Hidden
            )

            // Preset for an editable new bill with USD selected from the options USD and ILS; the
            // image is empty and read-only, and payee, amount, invoice, date and categories are
            // all null or empty.
            private val uiState: StateFlow<BillDetailsUiState> = MutableStateFlow(
                BillDetailsUiState(
                    image = BillImageUiState(
                        null,
                        isReadOnly = true,
                    ),
                    payee = SelectableUiState(
                        null,
                        emptyList(),
                        null,
                    ),
                    amount = InputUiState(
                        null,
                        null,
                    ),
                    currency = SelectableUiState(
                        selectedItem = BottomSheetItem("USD", "USD"),
                        items = listOf(
                            BottomSheetItem("USD", "USD"),
                            BottomSheetItem("ILS", "ILS")
                        ),
                        errorMessage = null,
                    ),
                    invoice = InputUiState(
                        null,
                        null,
                    ),
                    date = InputUiState(
                        null,
                        null,
                    ),
                    categories = SelectableUiState(
                        null,
                        emptyList(),
                        null,
                    ),
                    isReadOnly = false,
                    isNewBill = true,
                )
            )

            // Returns the same flow on every call, and since no handler emits to it, the page
            // always renders this preset.
            override fun getUiState(): StateFlow<BillDetailsUiState> = uiState

            override fun getSheetState(): MutableStateFlow<BillDetailsState> = sheetState

            override fun getContentState(): MutableStateFlow<DialogConfig> = contentState

            // Every handler from here on is a no-op, so typing, picking, saving or navigating
            // never changes the shown state.
            override fun onInvoiceChanged(invoice: String) {

            }

            override fun onSubmit() {

            }

            override fun onNotesChanged(note: String) {

            }

            override fun onSheetItemSelected(bottomSheetItem: BottomSheetItem) {

            }

            override fun onCurrencyChanged(currencyCode: String) {

            }

            override fun onReadOnlyChanged(readOnly: Boolean) {

            }

            override fun onBack() {

            }

            override fun onSave() {

            }

            override fun onCancel() {

            }

            override fun onImageUrl(imageUrl: String) {
            }

            override fun onRemoveImage() {
            }

            override fun onPayeeSelected(payee: PayeeSelectorItem) {
            }

            override fun onClearPayee() {

            }

            override fun onDateChanged(date: LocalDate) {
            }

            override fun onDateSelected(dateMillis: Long) {
            }

            override fun onFilesPicked(result: PickedFiles) {
            }

            override fun onStateChanged(state: BillDetailsState) {
            }
        }

        val payeeEvents = object : PayeeSearchContract {
            // Starts and stays as empty PagingData, so the payee picker lists nothing whatever the
            // query.
            private val searchResults: StateFlow<PagingData<PayeeSelectorItem>> =
                MutableStateFlow(PagingData.empty())

            // Drops the query; searchResults is never refreshed.
            override fun onQueryChanged(query: String) {

            }

            override fun getSearchResults(): StateFlow<PagingData<PayeeSelectorItem>> =
                searchResults
        }

        BillDetailsPage(events, payeeEvents)
    }

    // Sample page with a filled-in, read-only bill
    val bottomSheetComposable2:
            @Composable () -> Unit = {
        val events = object : BillDetailsEvents {
            // Starts with DefaultDialogConfig and is handed out as a mutable flow, like the first
            // sample.
            private val contentState = MutableStateFlow<DialogConfig>(
                DialogConfig.DefaultDialogConfig()
            )

            // Starts Hidden; only direct writes through getSheetState change it.
            private val sheetState = MutableStateFlow<BillDetailsState>(
                BillDetailsState.Hidden
            )

            // Preset for a read-only existing-looking bill: the payee item has an empty first
            // value and a display name, the amount is an already formatted string, and the date is
            // read from the system clock when this object is built. Currency and isNewBill are not
            // passed, so the defaults of BillDetailsUiState apply.
            private val uiState: StateFlow<BillDetailsUiState> = MutableStateFlow(
                BillDetailsUiState(
                    image = BillImageUiState(
                        null,
                        isReadOnly = true,
                    ),
                    payee = SelectableUiState(
                        BottomSheetItem("", "Northwind Audio"),
                        listOf(),
                        null,
                    ),
                    amount = InputUiState(
                        "$1,000",
                        null,
                    ),
                    invoice = InputUiState(
                        "INV-123",
                        null,
                    ),
                    date = InputUiState(
                        LocalDate.now(),
                        null,
                    ),
                    categories = SelectableUiState(
                        null,
                        emptyList(),
                        null,
                    ),
                    isReadOnly = true,
                )
            )

            // Always returns the same preset flow, since no handler emits to it.
            override fun getUiState(): StateFlow<BillDetailsUiState> = uiState

            override fun getSheetState(): MutableStateFlow<BillDetailsState> = sheetState

            override fun getContentState(): MutableStateFlow<DialogConfig> = contentState

            // As in the first sample, every handler from here on ignores its input.
            override fun onInvoiceChanged(invoice: String) {

            }

            override fun onSubmit() {

            }

            override fun onNotesChanged(note: String) {

            }

            override fun onSheetItemSelected(bottomSheetItem: BottomSheetItem) {

            }

            override fun onCurrencyChanged(currencyCode: String) {

            }

            override fun onReadOnlyChanged(readOnly: Boolean) {

            }

            override fun onBack() {

            }

            override fun onSave() {

            }

            override fun onCancel() {

            }

            override fun onImageUrl(imageUrl: String) {
            }

            override fun onRemoveImage() {
            }

            override fun onPayeeSelected(payee: PayeeSelectorItem) {
            }

            override fun onClearPayee() {

            }

            override fun onDateChanged(date: LocalDate) {
            }

            override fun onDateSelected(dateMillis: Long) {
            }

            override fun onFilesPicked(result: PickedFiles) {
            }

            override fun onStateChanged(state: BillDetailsState) {
            }
        }

        val payeeEvents = object : PayeeSearchContract {
            // Empty PagingData, so payee search shows no results.
            private val searchResults: StateFlow<PagingData<PayeeSelectorItem>> =
                MutableStateFlow(PagingData.empty())

            // Drops the query, leaving searchResults unchanged.
            override fun onQueryChanged(query: String) {

            }

            override fun getSearchResults(): StateFlow<PagingData<PayeeSelectorItem>> =
                searchResults
        }

        BillDetailsPage(events, payeeEvents)
    }
}
