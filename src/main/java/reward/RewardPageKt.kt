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
import ui.appbar.BVAppBar
import app.appbar.NavigationIcon
import app.core.common.TextStr
import app.core.common.isLoading
import app.core.common.resId
import app.core.common.textOf
import app.dialog.DialogView
import app.listitem.SubHeaderLabeledText
import app.locals.Palette
import app.money.format.CurrencyVisualTransformation
import app.support.dimensionResource
import app.support.stringResource
import app.ui.base.BasePage
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import app.icon.EditText
import app.widgets.edittext.EditTextStyle
import widgets.text.SubtitleText
import app.widgets.title.AmountTitle
import com.belrano.app.R

@Composable
fun RewardPage(presenter: SettingsView) {
	// Each flow is collected as state so every new emission from the presenter recomposes the
	// page; values are read through .value where used.
	val settings = presenter.settings.collectAsState()
	val uiState = presenter.uiState.collectAsState()
	val dialogConfig = presenter.dialogConfig.collectAsState()

	// Routes the system back gesture through the presenter, the same call the app bar back icon
	// makes, so both exits behave alike.
	BackHandler { presenter.onBackPressed() }

	BasePage(
		presenter = presenter,
		noAppBar = false,
		screenName = "RewardPage"
	) {
		// Insets are padded before fillMaxSize, so the default padding is applied inside the area
		// clear of the status and navigation bars.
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
				title = resId(R.string.rewards_title),
				contentDescriptionResId = R.string.reward_page_header,
				navigationIcon = NavigationIcon.Back { presenter.onBackPressed() }
			)

			AmountTitle(
				text = stringResource(id = R.string.reward_page_header),
				amountText = uiState.value.rewardsAmount,
				showIcon = false
			)

			Spacer(modifier = Modifier.height(4.dp))

			SubtitleText(
				modifier = Modifier.fillMaxWidth(),
				text = stringResource(id = R.string.reward_page_title),
				highlightedText = stringResource(id = R.string.reward_page_title_highlight),
				textAlign = TextAlign.Center,
				fontSize = 12.sp,
				textColor = Palette.textSecondary
			)
			
			SubHeaderLabeledText(
				modifier = Modifier.padding(top = 24.dp),
				label = stringResource(id = R.string.reward_page_current_balance),
				value = uiState.value.balanceAmount,
				infoResId = R.string.reward_page_balance_info
			)
			
			Spacer(modifier = Modifier.height(18.dp))
			
			// The currency transformation changes only what is displayed; onAmountChanged receives
			// the raw typed text. Editing is blocked while isAmountEnabled is false.
			EditText(
				label = stringResource(id = R.string.reward_page_label),
				value = uiState.value.amountInput,
				hint = textOf(stringResource(id = R.string.reward_page_hint)),
				onValueChange = { presenter.onAmountChanged(it) },
				keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
				visualTransformation = CurrencyVisualTransformation(stringResource(id = R.string.curr_symbol)),
				style = EditTextStyle.Default(),
				labelColor = Palette.textPrimary,
				enabled = uiState.value.isAmountEnabled
			)
			
			SubHeaderLabeledText(
				modifier = Modifier.padding(top = 24.dp),
				label = stringResource(id = R.string.reward_page_warning_title),
				value = stringResource(id = R.string.reward_page_warning_description),
				infoResId = R.string.reward_page_warning_info
			)
			
			// Weight takes all height left in the full-size column, pushing the button to the
			// bottom; without it the button would sit right under the warning text.
			Spacer(modifier = Modifier.weight(1f))
			
			// The loading state follows settings, not uiState, so amount changes do not switch the
			// spinner.
			ProgressButton(
				modifier = Modifier.fillMaxWidth(),
				label = stringResource(id = R.string.reward_page_next_button_label),
				buttonText = TextStr(stringResource(id = R.string.clear_button_label)),
				buttonState = if (settings.value.isLoading())
					ButtonState.LoadingState else ButtonState.IdleState,
				onClick = { presenter.onNextClicked() })
			
			DialogView(
				config = dialogConfig.value,
				onNegativeButtonClick = { presenter.onDialogDismissed(dialogConfig.value) })
		}
	}
}
