/*
 * Draws a payee-details form from three state flows supplied by the presenter: `loadSuggestions`
 * supplies the screen's questions, `loadAccountOptions` the currently chosen answers, and
 * `loadDefaults` the per-field error text. The form has three multiple-choice questions and an
 * amount field. Each question pairs a picker row with a bottom sheet that a remembered flag opens.
 * A chosen answer or typed amount goes back to the presenter, which is expected to re-emit updated
 * answers and errors that recompose the form. Nothing below the page container is drawn until the
 * first screen state is non-null.
 */
package allatix.payeeinfo

import app.sendpayment.wirepayeedetails.Question
import app.sendpayment.wirepayeedetails.ScreenState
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import app.icon.EditText
import app.locals.Palette
import app.money.format.CurrencyVisualTransformation
import androidx.compose.ui.res.stringResource
import app.support.setTestKey as withResourceTag
import app.core.common.TextSource
import app.ui.base.basePage as BasePage
import widgets.center as ScreenContainer
import app.widgets.button.ProgressButton
import app.widgets.SelectorState
import app.widgets.ListPicker
import com.belrano.app.R

@Composable
fun AllaTixPayeeInfoPage(presenter: PaymentInputView) {
    // Calling `collectAsState` with no initial value needs a `StateFlow`, so the first composition
    // reads its current value, which may be null.
    val screenData by presenter.loadSuggestions().collectAsState()

    BasePage(presenter, false) {
        ScreenContainer {
            // Pass the screen data to the draw function
            val currentScreenData = screenData
            // Copying the delegated state into a local `val` gives one stable value for the null
            // check; a delegated property is re-read on every access.
            currentScreenData?.let {
                ScreenData(screenData = it, presenter = presenter)
            }
        }
    }
}

@Composable
private fun ScreenData(
    screenData: ScreenState,
    presenter: PaymentInputView
) {
    val screenData1 = screenData
    Column(
        modifier = Modifier.fillMaxSize().imePadding().padding(horizontal = 16.dp, vertical = 24.dp)
    ) {
        // `weight(1f)` gives the scrolling questions all height left after the button, so the
        // button stays at the bottom. The outer `imePadding` lifts both above the keyboard.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())
        ) {
            // `errorState` fields are read without `?.`, so that flow must emit a non-null value;
            // `payeeDetailsParams` may be null, which leaves every picker unselected.
            val payeeDetailsParams by presenter.loadAccountOptions().collectAsState()
            val errorState by presenter.loadDefaults().collectAsState()

            Text(
                text = screenData1.title,
                modifier = Modifier.withResourceTag(R.string.allatix_title_tag),
                style = MaterialTheme.typography.h6.copy(color = Palette.textColor)
            )

            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = screenData1.subTitle,
                modifier = Modifier.withResourceTag(R.string.allatix_subtitle_tag),
                style = MaterialTheme.typography.body1.copy(color = Palette.textColor)
            )
            Spacer(modifier = Modifier.height(24.dp))

            // The sheet opens only when this flag changes to true, so `onDismiss` must reset it.
            // Left true, a later click would set the same value, the effect would not relaunch,
            // and the sheet would never reopen.
            var isFirstExpanded by remember { mutableStateOf(false) }
            DropDownQuestion(
                label = stringResource(R.string.allatix_payee_country),
                question = screenData1.relationshipToPayee,
                hint = payeeDetailsParams?.relationshipToPayee,
                value = errorState.relationshipToPayeeError,
                onClick = {
                    isFirstExpanded = true
                }
            )
            // Each answer string is used as both fields of its `BottomSheetItem`, and the selected
            // item's title is the answer passed to the presenter.
            BottomSheetQuestion(
                expanded = isFirstExpanded,
                items = screenData1.relationshipToPayee.answers.map { BottomSheetItem(it, it) },
                onDismiss = { isFirstExpanded = false },
                onSelect = { presenter.showLabelError(it) }
            )
            Spacer(modifier = Modifier.height(16.dp))

            var isSecondExpanded by remember { mutableStateOf(false) }
            DropDownQuestion(
                label = stringResource(R.string.allatix_payee_currency),
                question = screenData1.expectedFrequencyOfPayments,
                hint = payeeDetailsParams?.expectedFrequencyOfPayments,
                value = errorState.expectedFrequencyOfPaymentsError,
                onClick = {
                    isSecondExpanded = true
                }
            )
            BottomSheetQuestion(
                expanded = isSecondExpanded,
                items = screenData1.expectedFrequencyOfPayments.answers.map { BottomSheetItem(it, it) },
                onDismiss = { isSecondExpanded = false },
                onSelect = { presenter.showAmountError(it) }
            )
            Spacer(modifier = Modifier.height(16.dp))

            var isThirdExpanded by remember { mutableStateOf(false) }
            DropDownQuestion(
                label = stringResource(R.string.allatix_payee_type),
                question = screenData1.lengthOfRelationship,
                hint = payeeDetailsParams?.lengthOfRelationship,
                value = errorState.lengthOfRelationshipError,
                onClick = {
                    isThirdExpanded = true
                }
            )
            BottomSheetQuestion(
                expanded = isThirdExpanded,
                items = screenData1.lengthOfRelationship.answers.map { BottomSheetItem(it, it) },
                onDismiss = { isThirdExpanded = false },
                onSelect = { presenter.showHint(it) }
            )
            Spacer(modifier = Modifier.height(16.dp))

            // `remember` computes the starting text only once. Later emissions of
            // `payeeDetailsParams` do not refill the field, and a null value at first composition
            // leaves it empty. For example, 1500.0 starts as "1500.0".
            var amountText by remember {
                mutableStateOf(payeeDetailsParams?.maxPaymentAmountExpected?.toString())
            }
            EditText(
                label = TextSource.TextStr(stringResource(R.string.allatix_payee_name)),
                helperText = screenData1.maxPaymentAmountExpected.question,
                text = amountText,
                onValueChange = {
                    // Only an empty field or a parsable number is accepted
                    if (it.isEmpty() || it.toDoubleOrNull() != null) {
                        // A rejected edit leaves `amountText` unchanged, so the keystroke never
                        // shows. For example, "12a" is dropped while "12.5" is kept and sent to
                        // the presenter.
                        amountText = it
                        presenter.showNoteError(it)
                    }
                },
                errorText = errorState.maxPaymentAmountExpectedError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Done
                ),
                visualTransformation = CurrencyVisualTransformation(stringResource(R.string.amount_currency_prefix))
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Tapping the button only asks the presenter to dismiss the keyboard.
        ProgressButton(
            modifier = Modifier.fillMaxWidth(),
            text = TextSource.TextStr(stringResource(R.string.allatix_amount_title)),
            testTag = stringResource(R.string.done),
            onClick = {
                presenter.dismissKeyboard()
            }
        )
    }
}

@Composable
private fun DropDownQuestion(
    label: String,
    question: Question.MultipleChoice,
    hint: String?,
    value: String?,
    onClick: () -> Unit
) {
    // Marks the answer equal to the presenter's hint as selected, or falls back to an empty
    // selectable state when none matches or the hint is null. For example, answers ["Family",
    // "Friend"] with hint "Friend" give a selected "Friend". Duplicates keep the first match.
    val selectorState = question.answers
        .filter { it == hint }
        .map { SelectorState.Selection.SelectedState(BottomSheetItem(it, it)) }
        .firstOrNull() ?: SelectorState.Selection.SelectableState("")

    // The field label serves as the picker key, so each question on the page needs a distinct
    // label.
    ListPicker(
            key = label,
            label = TextSource.TextStr(question.question),
            value = value,
            selectionMode = selectorState,
            onClick = { onClick() },
        )
}

@Composable
private fun BottomSheetQuestion(
    expanded: Boolean,
    items: List<BottomSheetItem>,
    onDismiss: () -> Unit,
    onSelect: (String) -> Unit
) {
    val activityContext = LocalContext.current
    // Keyed on `expanded`, so the effect reruns on each change, and only a change to true shows
    // the sheet.
    LaunchedEffect(expanded) {
        if (expanded) {
            val bottomSheet = BVBottomSheetSingleChoiceDialogFragment.newInstance(
                R.string.allatix_select_title,
                "",
                items
            )
            // The composition must be hosted by a `FragmentActivity`, or this cast throws.
            // Dismissing the sheet resets the caller's flag, and a pick forwards the item's title.
            bottomSheet.showDialog(
                (activityContext as FragmentActivity),
                { onDismiss() },
                { onSelect(it.title) }
            )
        }
    }
}
