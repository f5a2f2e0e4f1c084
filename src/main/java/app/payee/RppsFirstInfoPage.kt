/*
 * Renders the form for choosing an RPPS biller and entering account details, driven entirely by a
 * FlowContract presenter. Seven presenter flows are collected as Compose State, and private
 * State<*> extensions cast each value to the type its widget needs. When secondaryState holds a
 * PreConfirmRppsUIState, the chosen biller is shown read-only; otherwise a picker with a single
 * extra field appears. Every edit goes back through presenter.onSelect with an RppsField key and
 * the button calls presenter.onClose, so the presenter owns all field, error and button state.
 */
package app.payee

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.icon.EditText
import app.locals.Palette
import app.jalrarel.state.PreConfirmRppsUIState
import rppsinfo.RppsFirstInfoField as RppsField
import app.jalrarel.state.RppsStateText
import app.core.common.TextSource
import app.core.common.ofResource
import app.core.common.ofString
import app.support.setTestKey as testTag
import app.ui.base.basePage
import app.widgets.ListPicker
import app.widgets.SelectorState
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton

@Composable
fun RppsFirstInfoPage(presenter: FlowContract) {
    // Each collectAsState subscribes while this composable is in the composition, and a new
    // emission recomposes the readers of that State; values stay untyped here and are cast where
    // they are read.
    val firstName = presenter.emptyState.collectAsState()
    val address = presenter.detailState.collectAsState()
    val accountNumber = presenter.primaryState.collectAsState()
    val isLookupBiller = presenter.actionState.collectAsState()
    val result = presenter.secondaryState.collectAsState()
    val institutionId = presenter.tertiaryState.collectAsState()
    val showProgressButtonState = presenter.loadingState.collectAsState()

    basePage(presenter) {
        // imePadding and navigationBarsPadding sit before verticalScroll, so the scrolling
        // viewport itself is inset from the keyboard and system bar, while the final padding comes
        // after it and therefore scrolls with the content.
        Column(
            modifier = Modifier.imePadding().navigationBarsPadding().fillMaxWidth().verticalScroll(rememberScrollState()).padding(dimensionResource(R.dimen.margin_general)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null secondaryState selects the run branch below; a non-null PreConfirmRppsUIState
            // shows that biller's name and address, and the extra field is left out.
            result.getResult()?.let {
                ListPicker(
                    key = stringResource(R.string.payee_rpps_choice_header),
                    label = stringResource(R.string.payee_rpps_choice_header).ofString(),
                    selectionMode = SelectorState.Selection.SelectedState(
                        BottomSheetItem(
                            "",
                            title = it.name,
                            subTitle = it.address
                        )
                    ),
                    startPadding = 0.dp
                )
            } ?: run {
                // No biller chosen yet: show the search picker and the zip code field
                ListPicker(
                    key = stringResource(R.string.payee_rpps_choice_header),
                    label = stringResource(R.string.payee_rpps_choice_header).ofString(),
                    selectionMode = SelectorState.Selection.SelectedState(
                        BottomSheetItem(
                            "",
                            title = firstName.getString(),
                        )
                    ),
                    startPadding = 0.dp,
                    onClick = {}
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.margin_general)))
                // Edits are reported as RppsField.ZipCode, and the shown text and error come back
                // from detailState as an EmptyRppsStateText; a null state passes null for both.
                // remember(presenter) keeps one callback per presenter, so recomposition does not
                // hand EditText a new lambda.
                EditText(
                    label = R.string.payee_add_rpps_label_legal_name.ofResource(),
                    helperText = stringResource(R.string.payee_add_rpps_enter_legal_name_prompt),
                    errorText = address.getFirstDetails()?.textResId?.let { stringResource(it) },
                    text = address.getFirstDetails()?.text,
                    onValueChange = remember(presenter) {{ value: String -> presenter.onSelect(RppsField.ZipCode, value) }},
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Ascii,
                        imeAction = ImeAction.Next
                    )
                )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.margin_general)))
            Text(
                text = stringResource(R.string.search_mortgage_description_of_lender),
                color = Palette.primaryText(),
                modifier = Modifier.testTag(R.string.search_mortgage_description_tag)
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.margin_general)))
            // Reported as RppsField.AccountNumber; its state is read from primaryState as a
            // PatternRppsStateText, and errorText is set only when that state carries a textResId,
            // which is resolved through stringResource.
            EditText(
                label = R.string.search_mortgage_enter_account_number_hint_label.ofResource(),
                helperText = stringResource(R.string.search_mortgage_enter_account_number_hint_description),
                errorText = accountNumber.getSecondDetails()?.textResId?.let { stringResource(it) },
                text = accountNumber.getSecondDetails()?.text,
                onValueChange = remember(presenter) {{ value: String -> presenter.onSelect(RppsField.AccountNumber, value) }},
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Ascii,
                    imeAction = ImeAction.Next
                )
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.margin_general)))
            // Reported as RppsField.ConfirmAccountNumber, with its state from actionState as a
            // NotMatchRppsStateText; ImeAction.Done marks it as the last field, unlike the two
            // Next fields above it.
            EditText(
                label = R.string.search_mortgage_confirm_account_number_label.ofResource(),
                helperText = stringResource(R.string.search_mortgage_confirm_account_number_header),
                errorText = isLookupBiller.getThirdDetails()?.textResId?.let { stringResource(it) },
                text = isLookupBiller.getThirdDetails()?.text,
                onValueChange = remember(presenter) {{ value: String -> presenter.onSelect(RppsField.ConfirmAccountNumber, value) }},
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Ascii,
                    imeAction = ImeAction.Done
                )
            )
            Spacer(modifier = Modifier.weight(1f))
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.margin_general)))
            // The button's state comes from tertiaryState and its label from loadingState, both
            // set by the presenter; a click calls presenter.onClose.
            ProgressButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                state = institutionId.getLookup(),
                text = showProgressButtonState.getOptions(),
                onClick = remember(presenter) {{ presenter.onClose() }}
            )
        }
    }
}

/**
 * Non-null unchecked cast: emptyState must always emit a String, because a null value or any other
 * type throws at this point during composition.
 */
private fun State<*>.unBox(): String = value as String

private fun State<*>.getString() = unBox()

/**
 * Nullable cast: a null value yields null, but any value that is not an EmptyRppsStateText throws,
 * so detailState may emit only that type or null.
 */
private fun State<*>.unboxFirstDetails(): RppsStateText.EmptyRppsStateText? = value as RppsStateText.EmptyRppsStateText?

private fun State<*>.getFirstDetails(): RppsStateText.EmptyRppsStateText? = unboxFirstDetails()

/**
 * Same rule for primaryState, which may emit only a PatternRppsStateText or null.
 */
private fun State<*>.unboxSecondDetails(): RppsStateText.PatternRppsStateText? = value as RppsStateText.PatternRppsStateText?

private fun State<*>.getSecondDetails(): RppsStateText.PatternRppsStateText? = unboxSecondDetails()

/**
 * Same rule for actionState, which may emit only a NotMatchRppsStateText or null.
 */
private fun State<*>.unboxThirdDetails(): RppsStateText.NotMatchRppsStateText? = value as RppsStateText.NotMatchRppsStateText?

private fun State<*>.getThirdDetails(): RppsStateText.NotMatchRppsStateText? = unboxThirdDetails()

/**
 * secondaryState may emit only a PreConfirmRppsUIState or null; null is the case that shows the
 * picker and the extra field.
 */
private fun State<*>.unboxResult(): PreConfirmRppsUIState? = value as PreConfirmRppsUIState?

private fun State<*>.getResult(): PreConfirmRppsUIState? = unboxResult()

/**
 * Non-null cast: tertiaryState must always hold a ButtonState, as a null value throws here.
 */
private fun State<*>.unboxLookup(): ButtonState = value as ButtonState

private fun State<*>.getLookup(): ButtonState = unboxLookup()

/**
 * Non-null cast: loadingState must always hold a TextSource for the button label, as a null value
 * throws here.
 */
private fun State<*>.unboxOptions(): TextSource = value as TextSource

private fun State<*>.getOptions(): TextSource = unboxOptions()
