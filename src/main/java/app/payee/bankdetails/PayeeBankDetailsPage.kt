/*
 * Builds a scrollable, centred form of four text inputs and one button inside basePage, driven by
 * a SearchController. Each input reads a FieldError? collected from one of the controller's flows
 * (suggestions, filters, results, queryState) and shows its text and resolved error message. Each
 * edit goes back through applyFilter, tagged with the matching BankDetailType. When any collected
 * value changes, the inputs that read it recompose. The button only calls clearResults and reads
 * none of the field states.
 */
package app.payee.bankdetails

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import app.core.common.ofResource
import app.core.common.getText as resolveText
import app.icon.EditText
import app.icon.IconSpec
import app.input.filter.TextFilter
import app.locals.Palette
import androidx.compose.ui.res.dimensionResource
import app.support.setTestKey
import androidx.compose.ui.res.stringResource
import app.ui.base.basePage
import app.widgets.button.drawButton
import app.widgets.input.TrailingIcon
import com.belrano.app.R
import payee.form.BankDetailType
import payee.form.FieldError
import widgets.center
import widgets.text.SubtitleText as subtitleText

/**
 * Setup for retrieving actual states from the presenter, so they can be used in the view, and put these actual
 * states in together with their visual references
 */
@Composable
fun PayeeBankDetailsPage(presenter: SearchController) {

    // collectAsState with no initial value is the StateFlow overload, so each property already
    // holds a current FieldError? before the first frame. The subscription lasts only while this
    // composable stays in composition.
    val bankNameState = presenter.suggestions.collectAsState()
    val routingNumberState = presenter.filters.collectAsState()
    val accountNumberState = presenter.results.collectAsState()
    val confirmAccountNumberState = presenter.queryState.collectAsState()

    basePage(presenter = presenter) {
        center {
            // Modifier order matters: the system-bar paddings are applied outside the scroll
            // container, so content never slides under the bars. The side and bottom padding comes
            // after verticalScroll, so it lies inside the scrolled content and moves with it.
            Column(
                modifier = Modifier
                    .navigationBarsPadding()
                    .statusBarsPadding()
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = dimensionResource(R.dimen.default_spacing_2x),
                        end = dimensionResource(R.dimen.default_spacing_2x),
                        bottom = dimensionResource(R.dimen.default_spacing_2x)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Screen title
                subtitleText(
                    text = stringResource(R.string.payee_bank_details_title_new),
                    color = Palette.titleColor(),
                    modifier = Modifier.setTestKey(R.string.test_tag_payee_bank_details_title)
                )

                // Bank name input: a null FieldError gives null text and null errorText through
                // the safe calls. Every keystroke is sent as BankDetailType.BankName, so the shown
                // text comes back only through the collected state.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.default_spacing_2x)))

                // Bank Name
                EditText(
                    label = ofResource(R.string.payee_bank_label),
                    trailingIcon = TrailingIcon.Clear(),
                    errorText = bankNameOf(bankNameState)?.errorMessage?.resolveText(),
                    text = bankNameOf(bankNameState)?.text,
                    onValueChange = {
                        presenter.applyFilter(BankDetailType.BankName, it)
                    }
                )

                // Routing number input shows a phone keypad with a Next action, but passes no
                // TextFilter, unlike the two account number inputs below.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.default_spacing_2x)))

                // Routing Number
                EditText(
                    label = ofResource(R.string.payee_routing_number_label),
                    trailingIcon = TrailingIcon.Clear(),
                    errorText = routingNumberOf(routingNumberState)?.errorMessage?.resolveText(),
                    text = routingNumberOf(routingNumberState)?.text,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    ),
                    onValueChange = {
                        presenter.applyFilter(BankDetailType.RoutingNumber, it)
                    }
                )

                // Account number input passes TextFilter.DigitsFilter to EditText and reports
                // edits as BankDetailType.BankAccountNumber.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.default_spacing_2x)))

                // Account Number
                EditText(
                    label = ofResource(R.string.payee_account_number_label),
                    trailingIcon = TrailingIcon.Clear(),
                    errorText = accountNumberOf(accountNumberState)?.errorMessage?.resolveText(),
                    text = accountNumberOf(accountNumberState)?.text,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next
                    ),
                    onValueChange = {
                        presenter.applyFilter(BankDetailType.BankAccountNumber, it)
                    },
                    filters = arrayListOf(TextFilter.DigitsFilter)
                )

                // Confirmation input is configured like the account number input, but reads
                // queryState and reports as BankDetailType.ConfirmBankAccountNumber.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.default_spacing_2x)))

                // Confirm Account Number
                EditText(
                    label = ofResource(R.string.payee_confirm_account_number_label),
                    trailingIcon = TrailingIcon.Clear(),
                    errorText = confirmAccountNumberOf(confirmAccountNumberState)?.errorMessage?.resolveText(),
                    text = confirmAccountNumberOf(confirmAccountNumberState)?.text,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Next
                    ),
                    onValueChange = {
                        presenter.applyFilter(BankDetailType.ConfirmBankAccountNumber, it)
                    },
                    filters = arrayListOf(TextFilter.DigitsFilter)
                )

                // The same default_spacing_2x value is used between every row and for the column's
                // side and bottom padding.
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.default_spacing_2x)))

                // Button
                drawButton(
                    sourceText = ofResource(R.string.payee_bank_find_bank),
                    testTag = stringResource(R.string.test_tag_payee_find_bank),
                    onClick = {
                        presenter.clearResults()
                    }
                )
            }
        }
    }
}

/**
 * Reading value here, during composition, registers the read, so only composables that use this
 * field recompose when its flow emits. The four helpers have identical bodies and differ only in
 * name.
 */
private fun bankNameOf(state: State<FieldError?>): FieldError? = state.value
private fun routingNumberOf(state: State<FieldError?>): FieldError? = state.value
private fun accountNumberOf(state: State<FieldError?>): FieldError? = state.value
private fun confirmAccountNumberOf(state: State<FieldError?>): FieldError? = state.value
