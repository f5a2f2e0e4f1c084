/*
 * Renders a payment purpose form whose content and field values all come from the presenter's
 * state flows. The top-level page switches on the screen's async state. It shows a loader while
 * loading, an error dialog that navigates back on error, and the form when data arrives. The form
 * reads the presenter's payment details and error state on each recomposition and sends every edit
 * back through presenter calls, so the shown text follows the presenter's flow rather than local
 * field state. The answer is typed as free text or picked from a bottom sheet, depending on the
 * screen's answer type.
 */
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
import app.dialog.DialogView as dialogView
import app.icon.EditText
import app.locals.Palette
import app.selranex.PurposeAnswerType
import app.selranex.ScreenState
import app.sheets.ButtonActionDialogState
import app.sheets.ErrorAction
import androidx.compose.ui.res.stringResource
import app.support.setTestKey as testKey
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import widgets.center
import app.ui.base.basePage as PageScaffold
import app.widgets.ListPicker
import app.core.common.TextSource
import payment.details.SelraNexView as AllaTixPaymentPurposePresenter
import app.widgets.SelectorState
import loading.Loader as LoadingView
import widgets.text.HtmlText

/**
 * Holds no state of its own and recomposes whenever the submitting flag or the screen state emits.
 */
@Composable
fun AllaTixPaymentPurposePage(
    presenter: AllaTixPaymentPurposePresenter
) {
    // Collected outside the scaffold so the flag can be passed down to the form, where it drives
    // the continue button's loading state.
    val isLoading by presenter.submitting.collectAsState()
    PageScaffold(presenter, false) {
        center {
            val screenStateRes by presenter.uiState.collectAsState()
            // Binding to a local val lets the smart casts below reach the data and error subtypes.
            when (val screenState = screenStateRes) {
                is AsyncState.Loading -> {
                    LoadingView(textRes = R.string.loading)
                }

                is AsyncState.Data -> {
                    // A Data state carrying null data exits the center block, so nothing is drawn
                    // instead of the form.
                    ScreenData(
                        screen = screenState.data ?: return@center,
                        page = presenter,
                        isProcessing = isLoading
                    )
                }

                is AsyncState.Error -> {
                    // The dialog's only handler closes the page through goBack, so no retry is
                    // offered from this state.
                    dialogView(ButtonActionDialogState(ErrorAction.Close, false),
                        { presenter.goBack() })
                }

                // Empty draws nothing.
                AsyncState.Empty -> {}

            }
        }
    }
}

/**
 * Lays out a scrollable column of fields above a pinned continue button, reading each field's
 * current value and error from the presenter.
 */
@Composable
private fun ScreenData(
    screen: ScreenState,
    page: AllaTixPaymentPurposePresenter,
    isProcessing: Boolean
) {
    // imePadding shrinks the column when the keyboard opens, so the button is pushed up with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .padding(horizontal = 16.dp, vertical = 24.dp)
    ) {

        // weight(1f) gives the scrolling fields all the height left after the spacer and button,
        // which keeps the button at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Details may be null, and each field then falls back to an empty string.
            val params by page.paymentDetails.collectAsState()
            val errorState by page.errorState.collectAsState()
            val context = LocalContext.current
            // Remembered flag that opens the answer sheet. The picker click sets it, and
            // dismissing the sheet clears it.
            var isDatePickerOpen by remember { mutableStateOf(false) }

            Text(
                modifier = Modifier
                    .testKey(R.string.purpose_screen_title_test_key),
                style = MaterialTheme.typography.body1.copy(color = Palette.textTitle),
                text = screen.title
            )
            Spacer(modifier = Modifier.height(8.dp))

            // The same resolved string serves as both the test key and the HtmlText test tag.
            val purposeMessageTag = stringResource(R.string.purpose_screen_message_res)
            HtmlText(
                modifier = Modifier.testKey(purposeMessageTag),
                htmlText = screen.message,
                color = Palette.textPrimary,
                textSize = 16f,
                fontResId = R.font.roboto_base,
                testTag = purposeMessageTag
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Any answer type other than the two handled here shows no answer field.
            when (screen.selraNexAnswerType) {
                is PurposeAnswerType.FreeText -> {
                    // Each keystroke goes to submitAnswer, and the field text only changes once
                    // the presenter's details flow reflects it.
                    EditText(
                        label = TextSource.TextStr(stringResource(R.string.generic_text_hint)),
                        helperText = screen.selraNexAnswerType.question,
                        text = params?.purposeAnswer ?: "",
                        errorText = errorState.answerError,
                        onValueChange = { page.submitAnswer(it) },
                    )
                }
                is PurposeAnswerType.MultipleChoice -> {
                    // Shows the answer sheet each time the picker is opened
                    LaunchedEffect(isDatePickerOpen) {
                        // The effect restarts whenever the flag changes. When dismissal sets it to
                        // false, the effect restarts but shows nothing.
                        if (isDatePickerOpen) {
                            val spinnerBottomSheetDialogFragment = BVBottomSheetSingleChoiceDialogFragment.newInstance(
                                R.string.purpose_spinner_title,
                                context.getString(R.string.purpose_spinner_title),
                                screen.selraNexAnswerType.answers
                            )
                            // The context is cast to FragmentActivity, so this composable must be
                            // hosted in one.
                            spinnerBottomSheetDialogFragment.showDialog(
                                context as FragmentActivity,
                                {
                                    // Resetting the flag lets the next picker click change it back
                                    // to true and relaunch the effect. Without it, a second click
                                    // would not reopen the sheet.
                                    isDatePickerOpen = false
                                },
                                {
                                    // Only the chosen item's title is stored as the answer.
                                    page.submitAnswer(it.title)
                                }
                            )
                        }
                    }
                    // The stored answer is matched back to an item by title. For example, a stored
                    // "Rent" selects the item titled "Rent", while an answer that matches no title
                    // leaves the picker unselected.
                    val selectableItemSelected = screen.selraNexAnswerType.answers
                        .find { it.title == params?.purposeAnswer }
                    val selection = when (selectableItemSelected) {
                        null -> SelectorState.Selection.SelectableState("")
                        else -> SelectorState.Selection.SelectedState(selectableItemSelected)
                    }
                    // The value slot carries the answer error, while the chosen item is passed
                    // through selectionMode.
                    ListPicker(
                        key = stringResource(R.string.purpose_spinner_label),
                        label = TextSource.TextStr(stringResource(R.string.purpose_spinner_label)),
                        selectionMode = selection,
                        value = errorState.answerError,
                        onClick = {
                            isDatePickerOpen = true
                        },
                    )
                }
                else -> {}

            }
            Spacer(modifier = Modifier.height(16.dp))
            // The date is taken as raw text. Any checking happens in onDateEntered and shows up
            // through dateError.
            EditText(
                label = TextSource.TextStr(stringResource(R.string.wire_details_date_label)),
                helperText = screen.dateHint,
                text = params?.date ?: "",
                errorText = errorState.dateError,
                onValueChange = { page.onDateEntered(it) },
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Unlike the other fields, this one is given no error text, and it sets Done as its
            // IME action.
            EditText(
                label = TextSource.TextStr(stringResource(R.string.wire_details_invoice_number_label)),
                helperText = stringResource(R.string.invoice_number_hint),
                text = params?.invoiceNumber ?: "",
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                onValueChange = { page.onInvoiceNumberEntered(it) },
            )
        }
        Spacer(modifier = Modifier.height(24.dp))

        // Tapping continue calls onRetry on the presenter.
        ProgressButton(
            testTag = stringResource(R.string.purpose_screen_continue_test_key),
            text = ofResource(R.string.generic_continue),
            modifier = Modifier.fillMaxWidth(),
            state = when (isProcessing) {
                // While the submitting flag is true, the button shows its loading state.
                true -> ButtonState.LoadingState
                else -> ButtonState.IdleState
            },
            onClick = { page.onRetry() }
        )
    }
}
