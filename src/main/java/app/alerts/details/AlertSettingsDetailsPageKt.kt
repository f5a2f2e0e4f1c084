/*
 * Renders an alert settings details screen from three presenter flows (page title, content state
 * and save-button state), and rebuilds whenever any of them emits. AlertSettingsDetailsPage wraps
 * the content in a scaffold with a back action and a save button pinned below it.
 * AlertDetailsContent builds a lazy list whose sections depend on which parts of the UI state are
 * present. User edits travel back to the presenter only through callbacks passed down from the
 * page, with text inputs converted to numbers on the way. Focus is cleared on background taps and
 * before saving.
 */
package app.alerts.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.alertsettings.state.AlertSettingsDetailsUiState
import app.alertsettings.state.AlertSettingsDetailsUiState.AmountInputUiState
import app.alertsettings.state.AlertSettingsDetailsUiState.DaysInputUiState
import app.alertsettings.state.AlertSettingsDetailsUiState.FrequencyInputUiState
import app.alertsettings.state.AlertSettingsDetailsUiState.ToggleUiState
import app.core.common.TextSource.TextStr as plainText
import app.core.common.ofResource as resourceText
import app.icon.EditText as EditTextSingleLine
import app.widgets.input.TrailingIcon
import app.input.filter.TextFilter
import app.locals.Palette
import app.locals.TextStyles
import app.money.format.CurrencyVisualTransformation
import app.support.StringResources
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.ui.base.basePage as BasePage
import ui.appbar.TitleAppBarWithTestKey as BVAppBar
import ui.appbar.ClickAction
import app.widgets.button.ProgressButton
import app.widgets.ListSelector as FormItems
import widgets.InsetScaffold
import widgets.text.SubtitleText as BodyText
import widgets.text.HtmlText
import widgets.text.SubtitleText
import androidx.compose.material.Switch
import okhttp3.internal.toLongOrDefault
import com.belrano.app.R

@Composable
public fun AlertSettingsDetailsPage(presenter: AlertSettingsPresenter): Unit {
    // Each flow is collected as Compose state, so a new emission from the presenter recomposes
    // only the parts of the page that read that value.
    val pageTitle by presenter.searchQuery.collectAsState()
    val uiState by presenter.uiState.collectAsState()
    val disclaimerButtonState by presenter.buttonState.collectAsState()
    val localFocusManager = LocalFocusManager.current
    // Remembered so the same source survives recomposition; paired with indication = null below,
    // the background tap that clears focus shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    BasePage(presenter, false) {
        InsetScaffold(
            modifier = Modifier.navigationBarsPadding().fillMaxSize(),
            topBar = { BVAppBar(plainText(pageTitle), StringResources.string(R.string.alert_settings_details_page_tag), ClickAction.BackAction { presenter.onDismiss() }) },
            content = {
                Column(
                    // Tapping anywhere outside the inputs clears the focus
                    modifier = Modifier.imePadding().navigationBarsPadding().fillMaxSize()
                        .clickable(interactionSource = interactionSource, indication = null) { localFocusManager.clearFocus(true) }
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The weight makes the list fill whatever height the spacer and button leave,
                    // keeping the button at the bottom. Callbacks are passed by reference under
                    // different names, so match them by parameter: day values go to
                    // onFrequencySelected, amounts to onTimeSelected, and selector ids to
                    // onItemPicked.
                    AlertDetailsContent(modifier = Modifier.weight(1f), focusManager = localFocusManager, uiState = uiState, onToggleClicked = presenter::onItemSelected, onDaysValueChanged = presenter::onFrequencySelected, onAmountChanged = presenter::onTimeSelected, onSelectorChanged = presenter::onItemPicked, onDisclaimerClicked = presenter::onNavigateForward)
                    Spacer(Modifier.height(16.dp))
                    // Focus is cleared before onRetry runs, so the keyboard closes and no field
                    // stays focused while the save is in progress.
                    ProgressButton(testTag = StringResources.string(R.string.alert_settings_save), state = disclaimerButtonState, onClick = { localFocusManager.clearFocus(true); presenter.onRetry() }, text = resourceText(R.string.button_save))
                }
            }
        )
    }
}

/**
 * Only digits pass the filter, and unparsable text becomes 0. For example, "" gives 0 and "12"
 * gives 12. A digit string too long for Int also gives 0 because toIntOrNull returns null. A null
 * input is shown as an empty field.
 */
@Composable
private fun AlertDaysInputItem(daysInput: DaysInputUiState, onDaysValueChanged: (Int) -> Unit): Unit = EditTextSingleLine(label = plainText(daysInput.title), backgroundColor = Palette.surface, trailingIcon = TrailingIcon.Clear(), text = daysInput.input.orEmpty(), errorText = daysInput.errorMessage, helperText = daysInput.testKey, filters = arrayListOf(TextFilter.DigitsFilter), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), onValueChange = { onDaysValueChanged(it.toIntOrNull() ?: 0) })

@Composable
private fun AlertToggleItem(toggle: ToggleUiState, index: Int, count: Int, onToggleClicked: (String) -> Unit): Unit {
    // Only the outer corners of the grouped toggle list are rounded
    val modifier: Modifier
    // The single-item case is checked first because an only row is both first and last and needs
    // all four corners rounded. With three toggles, index 0 gets the top corners, index 2 the
    // bottom corners, and index 1 none.
    if (count == 1) {
        modifier = Modifier.clip(RoundedCornerShape(5.dp))
    } else if (index == 0) {
        modifier = Modifier.clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
    } else if (index == count - 1) {
        modifier = Modifier.clip(RoundedCornerShape(bottomStart = 5.dp, bottomEnd = 5.dp))
    } else {
        modifier = Modifier
    }
    // The clip comes before background, so the surface colour is painted inside the rounded shape
    // rather than as a plain rectangle.
    Row(modifier = modifier.background(Palette.surface).padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Test tags are formatted from the toggle title, so each row's icon, title and switch get
        // distinct tags unless two toggles share a title.
        Image(modifier = Modifier.testTag(stringResource(R.string.alert_settings_toggle_icon_tag, toggle.title)), painter = StringResources.painter(toggle.icon), contentDescription = null)
        Spacer(Modifier.width(8.dp))
        BodyText(text = toggle.title, modifier = Modifier.testTag(stringResource(R.string.alert_settings_toggle_title_tag, toggle.title)).weight(1f), color = Palette.body)
        // The new checked value from the Switch is ignored and only the toggle id is reported. The
        // displayed state changes only when the presenter emits a new isChecked.
        Switch(toggle.isChecked, { onToggleClicked(toggle.id) }, Modifier.testTag(stringResource(R.string.alert_settings_toggle_switch_tag, toggle.title)), toggle.isEnabled)
    }
}

/**
 * Empty or overflowing digit strings are sent as 0L. The currency transformation changes only what
 * is drawn, so the text handed to onValueChange is still plain digits without the prefix.
 */
@Composable
private fun AlertAmountInputItem(amountInput: AmountInputUiState, onAmountChanged: (Long) -> Unit): Unit = EditTextSingleLine(label = resourceText(R.string.alert_settings_amount), backgroundColor = Palette.surface, trailingIcon = TrailingIcon.Clear(), text = amountInput.input.toString(), errorText = amountInput.errorMessage, helperText = StringResources.string(R.string.alert_settings_amount_hint), filters = arrayListOf(TextFilter.DigitsFilter), visualTransformation = CurrencyVisualTransformation(StringResources.string(R.string.amount_currency_prefix)), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), onValueChange = { onAmountChanged(it.toLongOrDefault(0L)) })

@Composable
private fun AlertFrequencySelectorItem(frequencyInput: FrequencyInputUiState, onSelectorChanged: (String) -> Unit, focusManager: FocusManager): Unit {
    Column {
        // The title, key and label all use the same frequency string. Selecting an entry forwards
        // only its id, not the item itself.
        FormItems(items = frequencyInput.items, title = StringResources.string(R.string.alert_settings_frequency), key = StringResources.string(R.string.alert_settings_frequency), label = resourceText(R.string.alert_settings_frequency), message = null, item = frequencyInput.selectedItem, hint = StringResources.string(R.string.alert_settings_frequency_hint), focusManager = focusManager, onSelected = { onSelectorChanged(it.id) })
        // The description sits directly under the selector and is rendered from HTML text rather
        // than plain text.
        HtmlText(modifier = Modifier.fillMaxWidth(), htmlText = frequencyInput.description, testTag = StringResources.string(R.string.alert_settings_description_tag), textAlign = TextAlign.Start, textSize = 14f, color = Palette.caption, fontResId = R.font.roboto_base)
    }
}

@Composable
private fun AlertDetailsContent(modifier: Modifier, focusManager: FocusManager, uiState: AlertSettingsDetailsUiState, onToggleClicked: (String) -> Unit, onDaysValueChanged: (Int) -> Unit, onAmountChanged: (Long) -> Unit, onSelectorChanged: (String) -> Unit, onDisclaimerClicked: () -> Unit): Unit {
    // Sections appear in a fixed order: subtitle, toggles, days, amount, frequency and disclaimer.
    // Each of the last four is added only when its state is non-null, or the flag is set.
    LazyColumn(modifier = modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        item {
            SubtitleText(modifier = Modifier.fillMaxWidth(), text = uiState.title, color = Palette.caption, fontSize = 14.sp, textAlign = TextAlign.Center, testTag = StringResources.string(R.string.alert_settings_subtitle_tag))
            Spacer(Modifier.height(24.dp))
        }
        // One lazy item is added per toggle, with no explicit keys, so rows are identified by
        // their position in the list.
        uiState.toggleStates.forEachIndexed { index, toggle ->
            item {
                AlertToggleItem(toggle, index, uiState.toggleStates.size, onToggleClicked)
                // A divider follows every toggle except the last. With three toggles, dividers
                // appear after index 0 and index 1, so none is drawn under the rounded bottom
                // corners.
                if (index != uiState.toggleStates.size - 1) {
                    Divider(color = Palette.divider, thickness = 1.dp)
                }
            }
        }
        // Each optional section carries its own 24 dp top spacer, so the spacing stays even
        // whichever sections are present.
        uiState.daysInput?.let { daysInput ->
            item {
                Spacer(Modifier.height(24.dp))
                AlertDaysInputItem(daysInput, onDaysValueChanged)
            }
        }
        uiState.amountInput?.let { amountInput ->
            item {
                Spacer(Modifier.height(24.dp))
                AlertAmountInputItem(amountInput, onAmountChanged)
            }
        }
        uiState.frequencyInputUiState?.let { frequencyInput ->
            item {
                Spacer(Modifier.height(24.dp))
                AlertFrequencySelectorItem(frequencyInput, onSelectorChanged, focusManager)
            }
        }
        // The disclaimer is built only when the state asks for it.
        if (uiState.shouldShowSettingsDisclaimer) {
            item {
                Spacer(Modifier.height(24.dp))
                // This local modifier shadows the function's modifier parameter within this item,
                // so the list's weight is not applied here.
                val modifier = Modifier.testTag(StringResources.string(R.string.alert_settings_toggles_tag))
                val style = MaterialTheme.typography.body2.copy(color = Palette.caption)
                val annotatedString = buildAnnotatedString {
                    append(StringResources.string(R.string.alert_settings_disclaimer_prefix))
                    // The annotation and the bold style cover the same link text, and pop() closes
                    // the annotation range opened here.
                    pushStringAnnotation("disclaimer_text", StringResources.string(R.string.alert_settings_disclaimer_link))
                    withStyle(style = TextStyles.bold) { append(StringResources.string(R.string.alert_settings_disclaimer_link)) }
                    pop()
                }
                // The click handler ignores the tapped offset, so a tap on the plain prefix calls
                // onDisclaimerClicked just as a tap on the bold link does.
                ClickableText(text = annotatedString, modifier = modifier, style = style, onClick = { onDisclaimerClicked() })
            }
        }
    }
}
