/*
 * Renders a rewards screen driven by the presenter: three observed streams supply the loading
 * flag, the field values and the dialog state, and the page recomposes whenever any of them emits.
 * Input goes back only through presenter calls: back presses and the app bar's back action both
 * call clearForm, each amount change goes to showError, the button calls submit, and the dialog's
 * primary click calls setCurrency. No screen values are held locally, so what is shown always
 * reflects the presenter's latest state.
 */
package reward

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import app.core.common.TextSource
import app.core.common.isLoading
import app.core.common.ofResource
import app.dialog.DialogView
import app.listitem.LabeledText
import app.locals.Palette
import app.money.format.CurrencyVisualTransformation
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import app.ui.base.basePage
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import app.icon.EditText
import widgets.text.SubtitleText
import app.listitem.LargeLabeledText
import app.util.formatAmount
import com.belrano.app.R

@Composable
fun RewardPage(presenter: SettingsView) {
	// Despite its local name, this holds the presenter's loading state, used only to pick the
	// button's progress or idle state.
	val settings = presenter.loadingState.collectAsState()
	// Supplies the balance, error text and enabled flag for the amount field; both balance rows
	// read the same balanceAmount.
	val uiState = presenter.settings.collectAsState()
	val dialogConfig = presenter.errors.collectAsState()

	// Sends the system back gesture down the same clearForm path as the app bar's back action.
	BackHandler { presenter.clearForm() }

	basePage(
		presenter = presenter,
		tag = "RewardPage"
	) {
		Column(
			modifier = Modifier
				.statusBarsPadding()
				.navigationBarsPadding()
				.fillMaxSize()
				.padding(dimensionResource(id = R.dimen.default_horizontal_padding)),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.CenterHorizontally,
		) {
			BVAppBar(
				title = R.string.rewards_title.ofResource(),
				testKeyResId = R.string.reward_page_header,
				action = ClickAction.BackAction { presenter.clearForm() }
			)

			LargeLabeledText(
				label = stringResource(id = R.string.reward_page_header),
				text = uiState.value.balanceAmount.formatAmount(),
				key = R.string.reward_page_header
			)

			Spacer(modifier = Modifier.height(4.dp))

			SubtitleText(
				modifier = Modifier.fillMaxWidth(),
				text = stringResource(id = R.string.reward_page_title),
				textAlign = TextAlign.Center,
				fontSize = 12.sp,
				color = Palette.textSecondary
			)
			
			LabeledText(
				modifier = Modifier.padding(top = 24.dp),
				label = stringResource(id = R.string.reward_page_current_balance),
				text = uiState.value.balanceAmount.formatAmount(),
				key = R.string.reward_page_balance_info
			)
			
			Spacer(modifier = Modifier.height(18.dp))
			
			// No value is passed in here; each change goes to showError, and the currency
			// transformation alters only the displayed text, not the value given to the callback.
			EditText(
				label = TextSource.TextStr(stringResource(id = R.string.reward_page_label)),
				errorText = uiState.value.error,
				helperText = stringResource(id = R.string.reward_page_hint),
				onValueChange = { presenter.showError(it) },
				keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
				visualTransformation = CurrencyVisualTransformation(stringResource(id = R.string.curr_symbol)),
				enabled = uiState.value.enterAmountEnabled
			)
			
			LabeledText(
				modifier = Modifier.padding(top = 24.dp),
				label = stringResource(id = R.string.reward_page_warning_title),
				text = stringResource(id = R.string.reward_page_warning_description),
				key = R.string.reward_page_warning_info
			)
			
			// The weighted spacer takes all leftover column height, pushing the button to the
			// bottom of the screen.
			Spacer(modifier = Modifier.weight(1f))
			
			ProgressButton(
				modifier = Modifier.fillMaxWidth(),
				text = TextSource.TextStr(stringResource(id = R.string.reward_page_next_button_label)),
				state = if (settings.value.isLoading())
					ButtonState.LoadingState else ButtonState.IdleState,
				onClick = { presenter.submit() })
			
			// Composed on every pass, its content comes from the errors state, and the primary
			// click passes that same dialog state back through setCurrency.
			DialogView(
				uiState = dialogConfig.value,
				onPrimaryClick = { presenter.setCurrency(dialogConfig.value) })
		}
	}
}
