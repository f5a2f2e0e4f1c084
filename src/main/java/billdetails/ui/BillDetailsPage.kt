package billdetails.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import bottomsheet.BottomSheetRootLayout
import calendar.DISABLED_DAYS
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.belrano.app.widgets.bottomSheet.BVBottomSheetCalendarParams
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import composeutils.appPainter
import composeutils.appString
import composeutils.clickableNoIndication
import composeutils.tagged
import composeutils.taggedByRes
import currency.CurrencyPrefix
import datepicker.DatePickerField
import dialog.UploadDialog
import app.icon.EditText
import edittext.InputFormatter
import filepicker.FilePickerSheet
import filters.InputFilter
import form.FormField
import app.core.common.TextSource
import form.ofResource
import form.ofString
import java.time.LocalDate
import okhttp3.internal.toLongOrDefault
import app.ui.base.BasePage
import payee.PayeeSearchSheet
import app.payee.selector.PayeeSearchViewModel
import payeesearch.PayeeSearchViewModelImpl
import picker.ListPicker
import presenter.Presenter
import selection.SelectionField
import selection.SelectionListPicker
import selection.SelectionMode
import theme.AppColors
import theme.LocalPermissionHandler
import utils.currencySymbol
import utils.hasText
import utils.toDisplayString
import utils.validOrNull

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BillDetailsPage(
    presenter: Presenter,
    viewModel: PayeeSearchViewModel = hiltViewModel<PayeeSearchViewModelImpl>()
) {
    val state by presenter.state.collectAsState()
    val sheet by presenter.sheet.collectAsState()
    val uploadDialog by presenter.uploadDialog.collectAsState()
    // Taken from composition here so it can be handed to the presenter from the capture callback,
    // which runs outside composition.
    val handler = LocalPermissionHandler.current

    // Any swipe or scrim tap that hides the sheet is reported to the presenter, so its sheet state
    // never stays non-Hidden while the sheet is closed. The lambda always returns true, so no
    // change is vetoed. skipHalfExpanded makes show() open the sheet fully.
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
        // The effect restarts whenever the requested sheet changes. Any non-Hidden value opens the
        // sheet. Hidden only animates when the sheet is still visible, which avoids a redundant
        // hide after a swipe-dismiss has already closed it.
        when (sheet) {
            BottomSheetType.Hidden -> if (sheetState.isVisible) sheetState.hide()
            else -> sheetState.show()
        }
    }

    // Back closes an open sheet first. Only when no sheet is visible does the presenter get the
    // back press.
    BackHandler {
        if (sheetState.isVisible) hideBottomSheet(presenter) else presenter.onBackPressed()
    }

    BottomSheetRootLayout(
        modifier = Modifier.imePadding(),
        sheetState = sheetState,
        sheetContent = {
            when (sheet) {
                // Every exit from the payee sheet hides it first. Selection and add-payee actions
                // run only after the presenter has been set to Hidden.
                BottomSheetType.PayeeSelector -> PayeeSearchSheet(
                    onDismiss = { hideBottomSheet(presenter) },
                    onAddPayeeClick = { hideBottomSheet(presenter) { presenter.onAddPayeeClick() } },
                    onPayeeSelected = { payee -> hideBottomSheet(presenter) { presenter.onPayeeSelected(payee) } },
                    viewModel = viewModel
                )
                // Capture keeps the sheet open and passes the permission handler, so the presenter
                // can request camera access. Picking a file hides the sheet before handing the
                // file over.
                BottomSheetType.FilePicker -> FilePickerSheet(
                    title = appString(2132019150),
                    subtitle = appString(2132017362),
                    onCaptureClick = { presenter.onCaptureClick(handler) },
                    onFileSelected = { file -> hideBottomSheet(presenter) { presenter.onFileSelected(file) } }
                )
                else -> {}
            }
        },
        content = {
            BasePage(
                presenter = presenter,
                isScrollable = false,
                screenName = "BillDetailsPage"
            ) {
                Column {
                    UploadYourBillText()
                    BillImageContent(
                        state = state.image,
                        isReadOnly = state.isReadOnly,
                        onImageClick = presenter::onImageClick,
                        onUploadClick = { showBottomSheet(presenter, BottomSheetType.FilePicker) }
                    )
                    PayeeSelector(
                        onClick = { showBottomSheet(presenter, BottomSheetType.PayeeSelector) },
                        state = state.payee,
                        isReadOnly = state.isReadOnly
                    )
                    AmountInput(
                        onAmountChange = presenter::onAmountChanged,
                        amount = state.amount,
                        isReadOnly = state.isReadOnly,
                        currency = state.currency,
                        showCurrencyPicker = state.showCurrencyPicker,
                        onCurrencySelected = presenter::onCurrencySelected
                    )
                    DatePicker(presenter::onDateSelected, state.dueDate, state.isReadOnly)
                    InvoiceNumberInput(presenter::onInvoiceNumberChanged, state.invoiceNumber, state.isReadOnly)
                    CategoryPicker(presenter::onCategorySelected, state.category, state.isReadOnly)
                    NotesInput(presenter::onNotesChanged, state.notes, state.isReadOnly)
                }
            }
        }
    )

    // Dismissing passes true to the presenter, whereas confirming goes through onConfirmUpload
    // instead.
    UploadDialog(
        state = uploadDialog,
        onConfirm = presenter::onConfirmUpload,
        onDismiss = { presenter.dismissUploadDialog(true) }
    )
}

private fun showBottomSheet(presenter: Presenter, sheet: BottomSheetType) {
    presenter.setSheet(sheet)
}

/**
 * The order matters: the sheet state is set to Hidden before onHidden runs. onHidden is invoked
 * synchronously, without waiting for the hide animation to finish.
 */
private fun hideBottomSheet(presenter: Presenter, onHidden: (() -> Unit)? = null) {
    presenter.setSheet(BottomSheetType.Hidden)
    onHidden?.invoke()
}

@Composable
private fun BillImageContent(
    state: BillImageState,
    isReadOnly: Boolean,
    onImageClick: () -> Unit,
    onUploadClick: () -> Unit
) {
    // Read-only without an image shows the placeholder box. An existing image is shown whether or
    // not the page is read-only. Only editable pages without an image offer upload.
    val hasImage = state.url.hasText()
    if (isReadOnly && !hasImage) {
        BillImageNotAvailable()
    } else if (hasImage) {
        SingleOrStackedImages(state.url, state.hasMultiplePages, onImageClick)
    } else {
        CaptureOrUploadBillBox(onClick = onUploadClick)
    }
}

@Composable
private fun SingleOrStackedImages(url: String?, isStacked: Boolean, onClick: () -> Unit) {
    // Callers reach this only when the URL has text, so the empty-string fallback just satisfies
    // the non-null data type.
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

@Composable
private fun BillImage(request: ImageRequest, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .tagged(stringResource(2132019134))
            .width(150.dp)
            .height(200.dp)
            .clip(RoundedCornerShape(8.dp))
    ) {
        // Only the loaded image is clickable. While loading, the spinner fills the clipped box. On
        // error, the not-available box replaces the image.
        SubcomposeAsyncImage(
            model = request,
            contentDescription = null,
            loading = { CircularProgressIndicator(modifier = Modifier.align(Alignment.Center)) },
            success = {
                Image(
                    painter = it.painter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().clickableNoIndication(onClick = onClick),
                    contentScale = ContentScale.Crop
                )
            },
            error = { BillImageNotAvailable() }
        )
    }
}

@Composable
private fun StackedImages(request: ImageRequest, onClick: () -> Unit) {
    // Unlike BillImage, this outer box is not clipped. The offset, rotated back layers can
    // therefore draw outside the 150x200 bounds.
    Box(
        modifier = Modifier
            .tagged(stringResource(2132019134))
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
                        .background(AppColors.stackBackLayer)
                )
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .offset(5.dp, 5.dp)
                        .rotate(3f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(AppColors.stackMiddleLayer)
                )
                Box(
                    modifier = Modifier
                        .width(150.dp)
                        .height(200.dp)
                        .clip(RoundedCornerShape(8.dp))
                ) {
                    // Drawn last, so it sits on top of the two layers. Only this image receives
                    // clicks.
                    Image(
                        painter = it.painter,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().clickableNoIndication(onClick = onClick),
                        contentScale = ContentScale.Crop
                    )
                }
            },
            error = { BillImageNotAvailable() }
        )
    }
}

@Composable
private fun BillImageNotAvailable() {
    Box(
        modifier = Modifier
            .tagged(stringResource(2132019134))
            .width(150.dp)
            .height(200.dp)
            .border(1.dp, AppColors.border, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = appString(2132017348),
                modifier = Modifier.taggedByRes(2132019146),
                color = AppColors.border,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
    }
}

@Composable
private fun CaptureOrUploadBillBox(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Unlike the image, this box uses the default click indication, giving visible feedback on
    // tap.
    Box(
        modifier = modifier
            .tagged(appString(2132019134))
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
                painter = appPainter(2131230900),
                contentDescription = "",
                modifier = Modifier.size(32.dp)
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = appString(2132017336),
                modifier = Modifier.tagged(appString(2132019146)),
                color = Color.DarkGray,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        }
    }
}

@Composable
private fun UploadYourBillText(modifier: Modifier = Modifier) {
    Text(
        text = appString(2132017361),
        modifier = modifier.tagged(stringResource(2132019145)),
        color = AppColors.textSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight(400),
        textAlign = TextAlign.Center,
        lineHeight = 16.sp
    )
}

@Composable
private fun PayeeSelector(
    onClick: () -> Unit,
    state: PickerFieldState,
    isReadOnly: Boolean
) {
    SelectionField(
        label = appString(2132019143),
        hint = ofResource(2132017350),
        error = state.error,
        mode = getPayeeSelectionMode(isReadOnly, state.selected),
        onClick = onClick
    )
}

@Composable
private fun getPayeeSelectionMode(isReadOnly: Boolean, payee: BottomSheetItem?): SelectionMode =
    if (isReadOnly) {
        SelectionMode.ReadOnly.Selected(
            BottomSheetItem(payee?.title ?: "", orDoubleDash(payee?.value))
        )
    } else if (payee == null) {
        SelectionMode.Editable.Empty(appString(2132017358))
    } else {
        SelectionMode.Editable.Selected(payee)
    }

@Composable
private fun AmountInput(
    onAmountChange: (Long) -> Unit,
    amount: FormField<String?>,
    isReadOnly: Boolean,
    currency: PickerFieldState,
    showCurrencyPicker: Boolean,
    onCurrencySelected: (String) -> Unit
) {
    if (isReadOnly) {
        // The read-only path shows the stored string as-is, without the amount formatter or
        // currency prefix.
        EditTextReadOnly(
            label = stringResource(2132019144),
            hint = ofResource(2132017327),
            text = orDoubleDash(amount.value)
        )
    } else {
        Row {
            // Digits-only input of at most 8 characters is parsed to a Long. Text that does not
            // parse, such as an empty field, is reported as 0. For example, "" gives 0, "1234"
            // gives 1234, and the maximum is 99999999.
            EditText(
                modifier = Modifier.weight(1f),
                label = stringResource(2132019144),
                error = amount.error,
                maxLength = 8,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                onValueChange = { text -> onAmountChange(text.toLongOrDefault(0L)) },
                hint = ofResource(2132017327),
                prefix = CurrencyPrefix(currencySymbol(currency.selected?.value)),
                formatter = InputFormatter.Amount(),
                value = amount.value,
                suffix = null,
                textColor = AppColors.textPrimary,
                filters = arrayListOf(InputFilter.Digits)
            )
            // Both the amount field and the picker have weight 1f, so with the picker shown each
            // takes half the row.
            if (showCurrencyPicker) {
                Spacer(Modifier.width(8.dp))
                // Only the selected item's value string is passed up, not the whole item.
                ListPicker(
                    modifier = Modifier.weight(1f),
                    items = currency.items,
                    sheetTitle = appString(2132017338),
                    label = stringResource(2132019142),
                    hint = ofString(appString(2132017338)),
                    error = currency.error,
                    selectedItem = currency.selected,
                    focusManager = LocalFocusManager.current,
                    cornerRadius = 3.dp,
                    contentPadding = PaddingValues(bottom = 6.dp),
                    fontSize = 16.sp,
                    onItemSelected = { onCurrencySelected(it.value) }
                )
            }
        }
    }
}

@Composable
private fun InvoiceNumberInput(
    onValueChange: (String) -> Unit,
    invoiceNumber: FormField<String?>,
    isReadOnly: Boolean
) {
    if (isReadOnly) {
        EditTextReadOnly(
            label = appString(2132019138),
            hint = TextSource.Resource(2132017347),
            text = orDoubleDash(invoiceNumber.value)
        )
    } else {
        // Invoice numbers are single-line and limited to alphanumeric characters.
        EditText(
            label = appString(2132019138),
            error = invoiceNumber.error,
            maxLines = 1,
            keyboardOptions = KeyboardOptions.Default,
            onValueChange = onValueChange,
            hint = TextSource.Resource(2132017347),
            value = invoiceNumber.value,
            textColor = AppColors.textPrimary,
            filters = arrayListOf(InputFilter.Alphanumeric)
        )
    }
}

@Composable
private fun NotesInput(
    onValueChange: (String) -> Unit,
    notes: String?,
    isReadOnly: Boolean
) {
    if (isReadOnly) {
        EditTextReadOnly(
            label = appString(2132019139),
            hint = TextSource.Resource(2132017349),
            text = orDoubleDash(notes)
        )
    } else {
        // Notes have no filter, no error display and no line limit.
        EditText(
            label = appString(2132019139),
            maxLines = Int.MAX_VALUE,
            keyboardOptions = KeyboardOptions.Default,
            onValueChange = onValueChange,
            hint = TextSource.Resource(2132017349),
            value = notes,
            textColor = AppColors.textPrimary
        )
    }
}

@Composable
private fun DatePicker(
    onDateSelected: (LocalDate) -> Unit,
    date: FormField<LocalDate?>,
    isReadOnly: Boolean
) {
    if (isReadOnly) {
        EditTextReadOnly(
            label = stringResource(2132019137),
            hint = ofString(appString(2132017340)),
            text = orDoubleDash(date.value?.toDisplayString())
        )
    } else {
        // Dates before today cannot be picked. minimumDate is recomputed on each recomposition, so
        // it follows the current day. Weekdays in DISABLED_DAYS are always disabled, and the
        // calendar spans 36 months.
        DatePickerField(
            label = stringResource(2132019137),
            hint = appString(2132017340),
            title = appString(2132017357),
            placeholder = appString(2132017357),
            calendarParams = BVBottomSheetCalendarParams(
                minimumDate = LocalDate.now(),
                currentDate = date.value,
                disabledDates = emptyList(),
                disabledDaysOfWeek = DISABLED_DAYS,
                monthsToShow = 36,
                isSingleSelection = true
            ),
            error = date.error,
            onDateSelected = onDateSelected
        )
    }
}

@Composable
private fun CategoryPicker(
    onCategorySelected: (BottomSheetItem) -> Unit,
    state: PickerFieldState,
    isReadOnly: Boolean
) {
    if (isReadOnly) {
        // The category shows its value string in read-only mode, not its title.
        EditTextReadOnly(
            label = stringResource(2132019141),
            hint = ofString(appString(2132017337)),
            text = orDoubleDash(state.selected?.value)
        )
    } else {
        SelectionListPicker(
            items = state.items,
            sheetTitle = appString(2132017356),
            label = stringResource(2132019141),
            hint = ofString(appString(2132017337)),
            description = null,
            selectedItem = state.selected,
            placeholder = appString(2132017356),
            focusManager = LocalFocusManager.current,
            onItemSelected = onCategorySelected
        )
    }
}

/**
 * Disabled and read-only together, so the field neither takes focus nor accepts edits. It shows a
 * single line with no error.
 */
@Composable
private fun EditTextReadOnly(
    label: String,
    hint: TextSource,
    text: String
) {
    EditText(
        label = label,
        error = null,
        maxLines = 1,
        enabled = false,
        keyboardOptions = KeyboardOptions.Default,
        readOnly = true,
        hint = hint,
        value = text,
        filters = arrayListOf(InputFilter.Alphanumeric)
    )
}

/**
 * Null or blank text falls back to the string resource 2132018086. For example, null and "  " both
 * give that placeholder, while "INV1" is returned unchanged.
 */
@Composable
private fun orDoubleDash(text: String?): String =
    text.validOrNull { it.isNotBlank() } ?: appString(2132018086)
