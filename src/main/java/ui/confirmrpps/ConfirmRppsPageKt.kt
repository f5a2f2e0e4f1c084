/*
 * Renders the payment confirmation screen from the two state flows of a ConfirmRppsPresenter. The
 * screen shows the payee and account as fixed, non-selectable items, then an amount field and a
 * submit button. Each value either flow emits redraws the screen. The submit button's look comes
 * from formState, and tapping it calls presenter.onDismiss.
 */
package ui.confirmrpps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.core.common.ofString
import app.icon.EditText
import app.locals.Palette
import app.ui.base.basePage
import app.widgets.ListPicker
import app.widgets.SelectorState
import app.widgets.button.ProgressButton
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem

@Composable
fun ConfirmRppsPage(presenter: ConfirmRppsPresenter) {
    // collectAsState turns the StateFlow into Compose state, so every new summary value redraws
    // both pickers.
    val summaryState by presenter.summaryState.collectAsState()
    // Holds a ButtonState; the presenter sets it to loading while its view model reports Loading
    // and back to idle otherwise.
    val loadState by presenter.formState.collectAsState()
    basePage(presenter = presenter) {
        Column(
            modifier = Modifier
                .imePadding()
                .navigationBarsPadding()
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.md_margin)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SelectorState.NoSelection with one item makes the picker display only the payee
            // built from summaryState's name and address, with an empty first argument, rather
            // than offer a choice.
            ListPicker(
                key = stringResource(R.string.label_payee),
                label = stringResource(R.string.label_payee).ofString(),
                selectionMode = SelectorState.NoSelection.SingleItemState(summaryState.run { BottomSheetItem("", name, address) }),
                startPadding = 0.dp
            )
            Spacer(Modifier.height(16.dp))
            // Same read-only pattern as the payee picker, showing only the account number from the
            // current summary.
            ListPicker(
                key = stringResource(R.string.label_account),
                label = stringResource(R.string.label_account).ofString(),
                selectionMode = SelectorState.NoSelection.SingleItemState(summaryState.run { BottomSheetItem("", accountNumber) }),
                startPadding = 0.dp
            )
            Spacer(Modifier.height(16.dp))
            // The field's label and helper text come from resources, and onValueChange does
            // nothing with the typed value.
            EditText(
                label = R.string.hint_amount.ofResource(),
                helperText = stringResource(R.string.zero_usd),
                onValueChange = { },
            )
            // weight(1f) takes all vertical space left in the Column, which pushes the submit
            // button to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            // A tap calls presenter.onDismiss, which starts loadPayeeDetails; the button then
            // shows loadState, going from loading back to idle as the view model's stateFlow moves
            // on.
            ProgressButton(
                Modifier.align(Alignment.CenterHorizontally),
                stringResource(R.string.action_submit),
                loadState,
                { presenter.onDismiss() },
                R.string.content_desc_button_submit_rpps.ofResource()
            )
        }
    }
}
