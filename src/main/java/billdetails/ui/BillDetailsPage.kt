/*
 * Renders the bill details screen in Compose from three presenter flows: the form state, the
 * requested bottom sheet and the dialog state. User actions go back to the presenter as events.
 * Sheets open and close only by reporting a BillDetailsState through showBottomSheet and
 * hideBottomSheet, and an effect then moves the modal sheet to match, so the presenter's value
 * decides which sheet is shown. Each form field has an editable and a read-only branch chosen by
 * the readOnly flag. Read-only fields show a double-dash placeholder when empty.
 */
package billdetails.ui

import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.billdetails.widgets.ConfirmBillImagesDialogState
import app.billing.BillDetailsEvents
import app.bottomsheet.BottomSheetRootLayout
import app.core.common.InputUiState
import app.core.common.TextSource
import app.dialog.DialogView
import app.icon.EditText
import app.input.filter.TextFilter
import app.locals.CompositionLocals.permissionHandler as LocalPermissionHandler
import app.locals.Palette
import app.money.format.CurrencyVisualTransformation
import app.payee.selector.PayeeSearchContract
import app.payee.selector.PayeeSearchViewModel
import app.payments.schedule.PaymentDaysMode
import app.support.clickableNoRipple
import app.support.setTestKey
import app.ui.base.basePage
import app.util.currencySymbol
import app.widgets.ListPicker
import app.widgets.SelectorState
import app.widgets.button.ProgressButton
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import filepicker.FilePickerModalBottomSheet
import java.time.LocalDate
import payee.PayeeSearchSheet
import ui.appbar.ClickAction
import ui.appbar.TitleAppBarWithTestKey
import ui.datepicker.datePicker

/**
 * Collects the presenter's three state flows with collectAsState, so each new emission recomposes
 * the page. The payee search view model defaults to one provided by Hilt. It is only handed
 * through to the payee sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BillDetailsPage(
    uiModelPresenter: BillDetailsEvents,
    viewModel: PayeeSearchContract = hiltViewModel<PayeeSearchViewModel>()
) {
    val presenter = uiModelPresenter
    val state by presenter.uiState.collectAsState()
    // Hidden, PayeeSelector and FilePicker choose the sheet content below. Any value other than
    // Hidden makes the effect open the sheet, and a value with no matching content renders a 1 dp
    // spacer.
    val sheet by presenter.eventFlow.collectAsState()
    val dialog by presenter.dialogState.collectAsState()
    // Taken from composition here so it can be used from the camera option's click, which runs
    // outside composition.
    val handler = LocalPermissionHandler.current

    // The sheet starts hidden and has no half-expanded step, so show() goes straight to expanded.
    // confirmValueChange always returns true, so no change is vetoed. When the user drags or taps
    // the sheet away, it first reports Hidden to the presenter, which keeps the presenter's sheet
    // value in step with what is on screen.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden) hideBottomSheet(presenter)
            true
        },
        skipHalfExpanded = true
    )

    // Keeps the modal sheet in sync with the sheet requested by the presenter
    LaunchedEffect(sheet) {
        // The effect is keyed on sheet, so emitting the same value twice does not relaunch it.
        when (sheet) {
            // hide() is called only while the sheet is visible, so a Hidden value that arrives
            // after the sheet has already closed does not animate it again.
            BillDetailsState.Hidden -> if (sheetState.isVisible) sheetState.hide()
            else -> sheetState.show()
        }
    }

    // System back closes an open sheet first, through the presenter. It calls onBack only when no
    // sheet is visible.
    BackHandler {
        if (sheetState.isVisible) hideBottomSheet(presenter) else presenter.onBack()
    }

    // Hosts both the modal sheet and the page. imePadding keeps the content above the on-screen
    // keyboard.
    BottomSheetRootLayout(
        modifier = Modifier.imePadding(),
        bottomSheetState = sheetState,
        sheetContent = {
            when (sheet) {
                // Every exit from the payee sheet hides it first. Selection runs only after the
                // presenter has been set to Hidden.
                BillDetailsState.PayeeSelector -> PayeeSearchSheet(
                    onDismiss = { hideBottomSheet(presenter) },
                    onPayeeSelected = { payee -> hideBottomSheet(presenter) { presenter.onPayeeSelected(payee) } },
                    viewModel = viewModel
                )
                // Without camera access the presenter asks for it. Picking a file hides the sheet
                // before handing the files over.
                BillDetailsState.FilePicker -> FilePickerModalBottomSheet(
                    key = stringResource(R.string.upload_file_title),
                    title = stringResource(R.string.upload_file_title),
                    checkCameraPermission = {
                        handler.isPermissionGranted(Manifest.permission.CAMERA)
                            .also { granted -> if (!granted) presenter.requestCameraPermission() }
                    },
                    onClick = { files -> hideBottomSheet(presenter) { files?.let(presenter::onResultReceived) } }
                )
                else -> Spacer(Modifier.height(1.dp))
            }
        },
        content = {
            basePage(presenter = presenter) {
                // The app bar sits on top. Below it comes either a spinner or the scrolling form
                // plus the button column.
                Column(modifier = Modifier.fillMaxSize()) {
                    TitleAppBarWithTestKey(
                        title = TextSource.TextStr(state.title),
                        testKey = stringResource(R.string.newBill),
                        action = ClickAction.BackAction(presenter::onBack),
                    )
                    // While pageLoading is true only the app bar and a centred spinner show, and
                    // none of the form is composed.
                    if (state.pageLoading) {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                    } else {
                        // weight(1f) gives the scrolling form all the height left after the app
                        // bar and the button column, so the buttons stay at the bottom while the
                        // fields scroll. Because padding comes after verticalScroll, the 16 dp
                        // inset is applied inside the scrolled content.
                        Column(
                            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Tapping a shown image passes its URL back to the presenter, and a
                            // null URL makes the tap do nothing. Tapping the empty box opens the
                            // file picker sheet.
                            BillImageContent(
                                state = state.image,
                                isReadOnly = state.readOnly,
                                onImageClick = { state.image.imageUrl?.let(presenter::onImageUrlReceived) },
                                onUploadClick = { showBottomSheet(presenter, BillDetailsState.FilePicker) }
                            )
                            // The upload hint shows only when the bill can be edited.
                            if (!state.readOnly) UploadYourBillText()
                            // Opens the payee search sheet. The chosen payee comes back through
                            // that sheet's onPayeeSelected.
                            PayeeSelector(
                                onClick = { showBottomSheet(presenter, BillDetailsState.PayeeSelector) },
                                state = state.payee,
                                isReadOnly = state.readOnly
                            )
                            // The currency picker shows only for an international payee. Otherwise
                            // the amount field takes the whole row.
                            AmountInput(
                                onAmountChange = presenter::onTimestampSelected,
                                amount = state.amount,
                                isReadOnly = state.readOnly,
                                currency = state.currency,
                                showCurrencyPicker = state.isInternationalPayee,
                                onCurrencySelected = presenter::onCurrencyChanged
                            )
                            // The remaining fields each take their change callback, their state
                            // and the read-only flag, and hand picked values straight to the
                            // presenter.
                            DatePicker(presenter::onDateSelected, state.date, state.readOnly)
                            InvoiceNumberInput(presenter::onInvoiceSelected, state.invoice, state.readOnly)
                            CategoryPicker(presenter::onBottomSheetItemSelected, state.categories, state.readOnly)
                            NotesInput(presenter::onNoteChanged, state.notes, state.readOnly)
                        }
                        // The action buttons are left out entirely in read-only mode.
                        if (!state.readOnly) {
                            Column(
                                modifier = Modifier.fillMaxWidth().padding(16.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                // Each button shows only when the presenter supplies a state for
                                // it, so both, one or none may appear.
                                state.sendPaymentButtonState?.let {
                                    ProgressButton(
                                        text = TextSource.TextResource(R.string.save_and_send_payment),
                                        state = it,
                                        onClick = presenter::onSubmitClicked,
                                    )
                                }
                                // Drawn as a secondary button: primary-coloured text on the
                                // surface colour.
                                state.saveAsUnpaidButtonState?.let {
                                    ProgressButton(
                                        text = TextSource.TextResource(R.string.save_as_unpaid),
                                        state = it,
                                        onClick = presenter::onDismissRequested,
                                        textColor = Palette.primary,
                                        backgroundColor = Palette.surface,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    )

    // The dialog's main button confirms it: confirming the picked images starts their upload (the
    // upload then replaces this dialog with its own), and the reading dialog's button stops the
    // reading so the details are entered by hand. The second button cancels the picked images.
    DialogView(
        uiState = dialog,
        onPositiveClick = { presenter.onDialogPositiveClick(dialog) },
        onNegativeClick = {
            if (dialog is ConfirmBillImagesDialogState) presenter.clearDialog(true) else presenter.onDialogNegativeClick(dialog)
        },
        onPrimaryClick = {
            when (dialog) {
                is ConfirmBillImagesDialogState -> presenter.onDatePickerRequested()
                UploadDialogState -> presenter.onDialogNegativeClick(dialog)
                else -> presenter.onDialogPositiveClick(dialog)
            }
        },
        onDismissCallback = { presenter.clearDialog(false) }
    )
}

/**
 * Opening a sheet only reports the requested state. The LaunchedEffect in BillDetailsPage then
 * animates the modal sheet open.
 */
private fun showBottomSheet(presenter: BillDetailsEvents, sheet: BillDetailsState) {
    presenter.onStateChanged(sheet)
}

/**
 * Reports Hidden before running onHidden, so a follow-up such as a payee selection or file result
 * is handled with the sheet already marked closed. onHidden runs at once and does not wait for the
 * hide animation.
 */
private fun hideBottomSheet(presenter: BillDetailsEvents, onHidden: (() -> Unit)? = null) {
    presenter.onStateChanged(BillDetailsState.Hidden)
    onHidden?.invoke()
}

/**
 * Chooses one of three views. A read-only bill with no image shows the not-available box. Any
 * non-blank URL shows the image, editable or not. An editable bill without an image shows the
 * capture-or-upload box. For example, a read-only bill whose URL is "  " counts as having no
 * image.
 */
@Composable
private fun BillImageContent(
    state: BillImageUiState,
    isReadOnly: Boolean,
    onImageClick: () -> Unit,
    onUploadClick: () -> Unit
) {
    val hasImage = !state.imageUrl.isNullOrBlank()
    if (isReadOnly && !hasImage) {
        BillImageNotAvailable()
    } else if (hasImage) {
        SingleOrStackedImages(state.imageUrl, state.hasMultipleImages, onImageClick)
    } else {
        CaptureOrUploadBillBox(onClick = onUploadClick)
    }
}

/**
 * Builds one Coil request, used by both layouts, with a numberPages parameter of 1.
 * hasMultipleImages only switches to the stacked look; the same single URL is loaded either way.
 */
@Composable
private fun SingleOrStackedImages(url: String?, isStacked: Boolean, onClick: () -> Unit) {
    val request = ImageRequest.Builder(LocalContext.current)
        .setParameter("numberPages", 1)
        .data(url ?: "")
        .build()
    if (isStacked) {
        StackedImages(request, onClick)
    } else {
        BillImage(request, onClick)
    }
}

/**
 * A fixed 150 by 200 dp card with rounded corners. The click handler is on the loaded image only,
 * so taps do nothing while it loads. A failed load shows the not-available box instead.
 */
@Composable
private fun BillImage(request: ImageRequest, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .testTag(stringResource(R.string.bill_details_field_tag))
            .width(150.dp)
            .height(200.dp)
            .clip(RoundedCornerShape(8.dp))
    ) {
        SubcomposeAsyncImage(
            model = request,
            contentDescription = null,
            loading = { CircularProgressIndicator(modifier = Modifier.align(Alignment.Center)) },
            success = {
                Image(
                    painter = it.painter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().clickableNoRipple(onClick = onClick),
                    contentScale = ContentScale.Crop
                )
            },
            error = { BillImageNotAvailable() }
        )
    }
}

/**
 * Same size as BillImage, but the outer box is not clipped, so the offset, rotated layers can show
 * past the card's edges. Children of the success slot are drawn in order, so the light layer at 10
 * dp and 6 degrees sits furthest back and the image card is drawn on top.
 */
@Composable
private fun StackedImages(request: ImageRequest, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .testTag(stringResource(R.string.bill_details_field_tag))
            .width(150.dp)
            .height(200.dp)
    ) {
        SubcomposeAsyncImage(
            model = request,
            contentDescription = null,
            loading = { CircularProgressIndicator(modifier = Modifier.align(Alignment.Center)) },
            success = {
                // Two offset, rotated layers behind the image suggest a multi-page bill
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .offset(10.dp, 10.dp)
                        .rotate(6f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.LightGray)
                )
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .offset(5.dp, 5.dp)
                        .rotate(3f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color.Gray)
                )
                Box(
                    modifier = Modifier
                        .width(150.dp)
                        .height(200.dp)
                        .clip(RoundedCornerShape(8.dp))
                ) {
                    Image(
                        painter = it.painter,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().clickableNoRipple(onClick = onClick),
                        contentScale = ContentScale.Crop
                    )
                }
            },
            error = { BillImageNotAvailable() }
        )
    }
}

/**
 * Has the same 150 by 200 dp footprint as the image cards, so switching between them keeps the
 * layout still. It is also used as the error slot of both image layouts.
 */
@Composable
private fun BillImageNotAvailable() {
    Box(
        modifier = Modifier
            .testTag(stringResource(R.string.bill_details_field_tag))
            .width(150.dp)
            .height(200.dp)
            .border(1.dp, Palette.outlineColor, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.bill_image_not_available),
                modifier = Modifier.setTestKey(R.string.bill_details_section_tag),
                color = Palette.outlineColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
    }
}

/**
 * A white card of the same size that calls onClick on tap. It uses a normal clickable with ripple,
 * unlike the image cards, which use clickableNoRipple.
 */
@Composable
private fun CaptureOrUploadBillBox(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .testTag(stringResource(R.string.bill_details_field_tag))
            .width(150.dp)
            .height(200.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_upload_bill),
                contentDescription = "",
                modifier = Modifier.size(32.dp)
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.bill_details_images_title),
                modifier = Modifier.setTestKey(R.string.bill_details_section_tag),
                color = Color.DarkGray,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
    }
}

/**
 * Small grey caption shown under the image area while the bill is editable.
 */
@Composable
private fun UploadYourBillText(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.bill_details_attachments),
        modifier = modifier.setTestKey(R.string.bill_details_attachments_tag),
        color = Color.Gray,
        fontSize = 12.sp,
        fontWeight = FontWeight(400),
        textAlign = TextAlign.Center,
        lineHeight = 16.sp
    )
}

/**
 * Passes the tap straight to onClick. What the field displays comes from getPayeeSelectionMode,
 * and the error message is passed as the picker's value.
 */
@Composable
private fun PayeeSelector(
    onClick: () -> Unit,
    state: SelectableUiState,
    isReadOnly: Boolean
) {
    ListPicker(
        key = stringResource(R.string.bill_details_category),
        label = TextSource.TextResource(R.string.bill_details_payee_title),
        value = state.errorMessage,
        selectionMode = getPayeeSelectionMode(isReadOnly, state.selectedItem),
        onClick = onClick
    )
}

/**
 * In read-only mode the payee shows as a fixed single item, with a missing or blank title falling
 * back to the double dash. When editable with no payee, the select-payee prompt shows. Otherwise
 * the chosen payee shows as selected. It is composable because it reads string resources.
 */
@Composable
private fun getPayeeSelectionMode(isReadOnly: Boolean, payee: BottomSheetItem?): SelectorState =
    if (isReadOnly) {
        SelectorState.NoSelection.SingleItemState(
            BottomSheetItem(payee?.id ?: "", orDoubleDash(payee?.title))
        )
    } else if (payee == null) {
        SelectorState.Selection.SelectableState(stringResource(R.string.bill_details_select_payee))
    } else {
        SelectorState.Selection.SelectedState(payee)
    }

/**
 * Typed text is parsed to a Long before it goes up, and text that does not parse, such as an empty
 * field, is sent as 0. With the digits filter and a cap of 8 characters, the largest value is
 * 99999999, well within a Long. The currency symbol comes from the selected currency's id and is
 * added only by the visual transformation, so the edited text stays plain digits.
 */
@Composable
private fun AmountInput(
    onAmountChange: (Long) -> Unit,
    amount: InputUiState,
    isReadOnly: Boolean,
    currency: SelectableUiState,
    showCurrencyPicker: Boolean,
    onCurrencySelected: (String) -> Unit
) {
    // Read-only shows the raw input text, without the currency transformation.
    if (isReadOnly) {
        EditTextReadOnly(
            label = stringResource(R.string.bill_details_amount),
            text = orDoubleDash(amount.input as String?)
        )
    } else {
        Row {
            EditText(
                modifier = Modifier.weight(1f),
                tag = stringResource(R.string.bill_details_amount),
                label = TextSource.TextResource(R.string.bill_details_amount),
                errorText = amount.errorMessage,
                maxLength = 8,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                onValueChange = { text -> onAmountChange(text.toLongOrNull() ?: 0L) },
                text = amount.input as String?,
                visualTransformation = CurrencyVisualTransformation(currencySymbol = currency.selectedItem?.id.currencySymbol()),
                filters = arrayListOf(TextFilter.DigitsFilter)
            )
            if (showCurrencyPicker) {
                Spacer(Modifier.width(8.dp))
                // Only the selected item's id is passed up, not the whole item.
                ItemPicker(
                    modifier = Modifier.weight(1f),
                    key = stringResource(R.string.bill_details_currency),
                    label = stringResource(R.string.bill_details_currency),
                    hint = stringResource(R.string.bill_details_currency_hint),
                    state = currency,
                    onItemSelected = { onCurrencySelected(it.id) }
                )
            }
        }
    }
}

/**
 * Unlike the amount, changes are passed up as typed text, unparsed. Read-only shows the stored
 * text or the placeholder.
 */
@Composable
private fun InvoiceNumberInput(
    onValueChange: (String) -> Unit,
    invoiceNumber: InputUiState,
    isReadOnly: Boolean
) {
    if (isReadOnly) {
        EditTextReadOnly(
            label = stringResource(R.string.bill_invoice_number_label),
            text = orDoubleDash(invoiceNumber.input as String?)
        )
    } else {
        // Invoice numbers are single-line.
        EditText(
            tag = stringResource(R.string.bill_details_vendor),
            label = TextSource.TextResource(R.string.bill_invoice_number_label),
            errorText = invoiceNumber.errorMessage,
            maxLines = 1,
            onValueChange = onValueChange,
            text = invoiceNumber.input as String?,
        )
    }
}

/**
 * Notes have no line or length cap when editable. They take a plain String rather than an
 * InputUiState, so no error text is shown for them.
 */
@Composable
private fun NotesInput(
    onValueChange: (String) -> Unit,
    notes: String?,
    isReadOnly: Boolean
) {
    if (isReadOnly) {
        EditTextReadOnly(
            label = stringResource(R.string.bill_notes_label),
            text = orDoubleDash(notes)
        )
    } else {
        EditText(
            tag = stringResource(R.string.bill_details_description),
            label = TextSource.TextResource(R.string.bill_notes_label),
            maxLines = Int.MAX_VALUE,
            maxLength = Int.MAX_VALUE,
            onValueChange = onValueChange,
            text = notes,
        )
    }
}

@Composable
private fun DatePicker(
    onDateSelected: (LocalDate) -> Unit,
    date: InputUiState,
    isReadOnly: Boolean
) {
    // The date input is held as a LocalDate. Read-only shows it through LocalDate.toString, which
    // gives the ISO year-month-day form.
    if (isReadOnly) {
        EditTextReadOnly(
            label = stringResource(R.string.due_date),
            text = orDoubleDash((date.input as LocalDate?)?.toString())
        )
    } else {
        // Dates before today cannot be picked. The start date is recomputed on each recomposition,
        // so it follows the current day. The calendar spans 36 months.
        datePicker(
            key = stringResource(R.string.bill_details_date),
            title = stringResource(R.string.due_date),
            hint = stringResource(R.string.bill_details_date_hint),
            pickerTitle = stringResource(R.string.due_date),
            calendarParams = BVBottomSheetCalendarParams(
                startDate = LocalDate.now(),
                selectedDate = date.input as LocalDate?,
                constraintDays = emptyList(),
                constraintType = PaymentDaysMode.DISABLED_DAYS,
                calendarMonthsRange = 36,
                enableWeekendDays = true,
            ),
            enabled = true,
            subtitle = date.errorMessage,
            onDateSelected = onDateSelected
        )
    }
}

/**
 * Read-only shows only the title. The editable branch uses the dropdown ItemPicker, filled from
 * state.items.
 */
@Composable
private fun CategoryPicker(
    onCategorySelected: (BottomSheetItem) -> Unit,
    state: SelectableUiState,
    isReadOnly: Boolean
) {
    if (isReadOnly) {
        // The category shows its title in read-only mode.
        EditTextReadOnly(
            label = stringResource(R.string.bill_details_category),
            text = orDoubleDash(state.selectedItem?.title)
        )
    } else {
        ItemPicker(
            key = stringResource(R.string.bill_details_number),
            label = stringResource(R.string.bill_details_category),
            hint = stringResource(R.string.bill_category_hint),
            state = state,
            onItemSelected = onCategorySelected
        )
    }
}

/**
 * A picker field whose items open in a menu under it; choosing one closes the menu.
 */
@Composable
private fun ItemPicker(
    modifier: Modifier = Modifier,
    key: String,
    label: String,
    hint: String,
    state: SelectableUiState,
    onItemSelected: (BottomSheetItem) -> Unit
) {
    // Menu state is held by the picker, not the presenter, so it resets to closed when the picker
    // leaves composition.
    var expanded by remember { mutableStateOf(false) }
    Box(modifier) {
        // With no selected item, the hint shows as the prompt. A tap only opens the menu.
        ListPicker(
            key = key,
            label = TextSource.TextStr(label),
            value = state.errorMessage,
            selectionMode = state.selectedItem?.let { SelectorState.Selection.SelectedState(it) }
                ?: SelectorState.Selection.SelectableState(hint),
            onClick = { expanded = true }
        )
        // One menu entry per item, in list order, so an empty list opens an empty menu. The menu
        // is closed before onItemSelected runs.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            state.items.forEach { item ->
                DropdownMenuItem(onClick = { expanded = false; onItemSelected(item) }) { Text(item.title) }
            }
        }
    }
}

/**
 * Disabled, so the field neither takes focus nor accepts edits. It shows a single line with no
 * error.
 */
@Composable
private fun EditTextReadOnly(
    label: String,
    text: String
) {
    // Used by every read-only branch. Each caller passes text already run through orDoubleDash, so
    // the field is never empty.
    EditText(
        label = TextSource.TextStr(label),
        maxLines = 1,
        enabled = false,
        text = text,
    )
}

/**
 * Null or blank text falls back to the string resource double_dash. For example, null and "  " both
 * give that placeholder, while "INV1" is returned unchanged.
 */
@Composable
private fun orDoubleDash(text: String?): String =
    text?.takeIf { it.isNotBlank() } ?: stringResource(R.string.double_dash)
