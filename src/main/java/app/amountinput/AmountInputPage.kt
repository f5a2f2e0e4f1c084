/*
 * Draws the amount entry page from AmountInputViewModel's uiState and hands every user action back
 * to it. Inside basePage, a column stacks an optional title bar, the amount field and a continue
 * button pinned to the bottom. Typing reaches onAmountChanged and continue reaches
 * onContinueClicked. Both system back and the bar's arrow call onBackClicked, which pops the
 * router.
 */
package app.amountinput

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.core.common.TextSource
import app.icon.EditText
import app.money.format.CurrencyVisualTransformation
import app.ui.base.basePage
import app.widgets.button.ProgressButton
import com.belrano.app.R
import ui.appbar.ClickAction
import ui.appbar.TitleAppBarWithTestKey

@Composable
fun AmountInputPage(amountInputViewModel: AmountInputViewModel) {
    // The page recomposes on each uiState update, for example when showAmountIsRequired turns true
    // after continue with no amount.
    val uiState by amountInputViewModel.uiState.collectAsState()

    // System back goes through the view model, so it pops the router exactly like the bar's back
    // arrow.
    BackHandler { amountInputViewModel.onBackClicked() }

    basePage(presenter = amountInputViewModel, tag = "AmountInputPage") {
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .navigationBarsPadding()
                .fillMaxSize()
                .padding(dimensionResource(id = R.dimen.default_horizontal_padding)),
            verticalArrangement = Arrangement.Top,
        ) {
            // withTopBar is false when the view model was given an InviteUserPresenter, because
            // that host draws the bar.
            if (uiState.withTopBar) {
                TitleAppBarWithTestKey(
                    title = TextSource.TextStr(uiState.pageTitle),
                    testKey = uiState.pageTitle,
                    action = ClickAction.BackAction { amountInputViewModel.onBackClicked() }
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Each edit goes to onAmountChanged, which stores the raw text as cents and clears the
            // error. The currency transformation changes only what is drawn, not that text.
            EditText(
                label = TextSource.TextStr(stringResource(id = R.string.enter_amount_to_pay)),
                errorText = if (uiState.showAmountIsRequired) stringResource(id = R.string.amount_min_error) else null,
                onValueChange = { amountInputViewModel.onAmountChanged(it) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                visualTransformation = CurrencyVisualTransformation(stringResource(id = R.string.curr_symbol)),
            )
            // A weight of 1 takes the height left over, which pushes the button to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            // Continue turns the stored cents into whole units and pushes them, so "1250" gives
            // 12.5. Empty, non-numeric or zero text shows the error instead.
            ProgressButton(
                modifier = Modifier.fillMaxWidth(),
                text = TextSource.TextStr(stringResource(id = R.string.continue_cta)),
                onClick = { amountInputViewModel.onContinueClicked() }
            )
        }
    }
}
