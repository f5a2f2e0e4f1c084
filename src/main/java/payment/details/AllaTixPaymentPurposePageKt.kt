package payment.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.core.common.AsyncState
import app.core.common.ofResource
import app.core.common.ofString
import app.dialog.dialogView
import app.icon.EditText
import app.icon.IconSpec
import app.locals.Palette
import app.selranex.PurposeAnswerType
import app.selranex.ScreenState
import app.sheets.ButtonActionDialogState
import app.sheets.ErrorAction
import app.support.stringRes
import app.support.setTestKey as testKey
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import layout.center
import page.PageScaffold
import picker.ListPicker
import app.widgets.SelectorState
import widgets.loading.LoadingView
import widgets.text.HtmlText

@Composable
fun AllaTixPaymentPurposePage(
    presenter: AllaTixPaymentPurposePresenter
) {
    // One loading flag drives both the scaffold overlay and the continue button's spinner.
    val isLoading by presenter.isLoading().collectAsState()
    PageScaffold(presenter, false, showLoading = isLoading) {
        center {
            val screenStateRes by presenter.screenState().collectAsState()
            // Copied into a local val so the when branches can smart-cast it; a delegated property
            // cannot be smart-cast.
            when (val screenState = screenStateRes) {
                is AsyncState.Loading -> {
                    LoadingView()
                }

                is AsyncState.Data -> {
                    ScreenData(
                        screen = screenState.data,
                        page = presenter,
                        isProcessing = isLoading
                    )
                }

                is AsyncState.Error -> {
                    // The only action in the error dialog closes the page, so there is no retry
                    // from here.
                    dialogView(dialogState = ButtonActionDialogState(ErrorAction.Close, false),
                        onActionClick = { presenter.close() })
                }

                // Empty draws nothing inside the centered area.
                AsyncState.Empty -> {}

            }
        }
    }
}

@Composable
private fun ScreenData(
    screen: ScreenState,
    page: AllaTixPaymentPurposePresenter,
    isProcessing: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .padding(horizontal = 16.dp, vertical = 24.dp)
    ) {

        // weight(1f) lets this column take the leftover height and scroll, so the button below
        // stays at the bottom. imePadding on the outer column lifts both above the keyboard.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // params can be null, for example before any input. Each field then falls back to an
            // empty string.
            val params by page.detailsParams().collectAsState()
            val errorState by page.errorState().collectAsState()
            val context = LocalContext.current
            var isDatePickerOpen by remember { mutableStateOf(false) }

            Text(
                modifier = Modifier
                    .testKey(R.string.purpose_screen_title_test_key),
                style = MaterialTheme.typography.body1.copy(color = Palette.textTitle),
                text = screen.title
            )
            Spacer(modifier = Modifier.height(8.dp))

            // The same resolved string is used for both the test key and the testTag, so tests can
            // find the HTML text either way.
            val purposeMessageTag = stringRes(R.string.purpose_screen_message_res)
            HtmlText(
                modifier = Modifier.testKey(purposeMessageTag),
                text = screen.message,
                color = Palette.textPrimary,
                fontSize = 16f,
                style = R.style.text_body1,
                testTag = purposeMessageTag
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Answer types not listed here draw no question input, but the date and invoice fields
            // are still shown.
            when (screen.selraNexAnswerType) {
                is PurposeAnswerType.FreeTextAnswer -> {
                    EditText(
                        label = stringRes(R.string.generic_text_hint),
                        hint = ofString(screen.selraNexAnswerType.hint),
                        value = params?.answer ?: "",
                        leadingIcon = IconSpec.DefaultIcon(),
                        error = errorState.answerError,
                        helperTextColor = Palette.textSecondary,
                        onValueChanged = { page.onAnswerSelected(it) },
                    )
                }
                is PurposeAnswerType.MultipleChoiceAnswer -> {
                    // Shows the answer sheet each time the picker is opened
                    LaunchedEffect(isDatePickerOpen) {
                        if (isDatePickerOpen) {
                            val spinnerBottomSheetDialogFragment = BVBottomSheetSingleChoiceDialogFragment.createDefault(
                                titleResId = R.string.purpose_spinner_title,
                                managerTag = "",
                                items = screen.selraNexAnswerType.answers
                            )
                            // The cast throws ClassCastException unless this page is hosted in a
                            // FragmentActivity.
                            spinnerBottomSheetDialogFragment.showDialog(
                                fragmentActivity = context as FragmentActivity,
                                onCancel = {
                                    isDatePickerOpen = false
                                },
                                onSelection = {
                                    page.onAnswerSelected(it.title)
                                }
                            )
                        }
                    }
                    // The stored answer is matched to an option by title. If no title matches,
                    // including when the answer is null, the picker shows as unselected.
                    val selectableItemSelected = screen.selraNexAnswerType.answers
                        .find { it.title == params?.answer }
                    val selection = when (selectableItemSelected) {
                        null -> SelectorState.Selection.SelectableState("")
                        else -> SelectorState.Selection.SelectedState(selectableItemSelected)
                    }
                    ListPicker(
                        label = stringRes(R.string.purpose_spinner_label),
                        hint = ofString(screen.selraNexAnswerType.hint),
                        selection = selection,
                        error = errorState.answerError,
                        onClick = {
                            isDatePickerOpen = true
                        },
                    )
                }
                else -> {}

            }
            Spacer(modifier = Modifier.height(16.dp))
            EditText(
                label = stringRes(R.string.wire_details_date_label),
                hint = ofString(screen.dateHint),
                value = params?.date ?: "",
                helperTextColor = Palette.textSecondary,
                leadingIcon = IconSpec.DefaultIcon(),
                error = errorState.dateError,
                onValueChanged = { page.onDateChanged(it) },
            )
            Spacer(modifier = Modifier.height(16.dp))
            // This is the last field, so it uses ImeAction.Done. It takes no error state, so it
            // never shows a validation message here.
            EditText(
                label = stringRes(R.string.wire_details_invoice_number_label),
                hint = ofResource(R.string.invoice_number_hint),
                value = params?.invoiceNumber ?: "",
                helperTextColor = Palette.textSecondary,
                leadingIcon = IconSpec.DefaultIcon(),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                onValueChanged = { page.onInvoiceNumberChanged(it) },
            )
        }
        Spacer(modifier = Modifier.height(24.dp))

        // The button gets no disabled state, so taps while loading still reach continuePost.
        ProgressButton(
            testTag = stringRes(R.string.purpose_screen_continue_test_key),
            text = ofResource(R.string.generic_continue),
            modifier = Modifier.fillMaxWidth(),
            state = when (isProcessing) {
                // isProcessing is the page-wide isLoading passed down from the caller.
                true -> ButtonState.LoadingState
                else -> ButtonState.IdleState
            },
            onClick = { page.continuePost() }
        )
    }
}
