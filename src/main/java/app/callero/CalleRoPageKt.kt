/*
 * Renders a screen for editing a card's spending limits and ATM access, using state from a
 * presenter. The state is collected once at the top and passed down, and each control reports
 * edits back through a presenter callback, so the page holds no state of its own. The layout runs
 * from an explanation, to a monthly limit field, to an optional daily limit field and an optional
 * ATM toggle, and ends with a save button. The optional sections appear only when their state
 * value is non-null. isLoading decides whether this content sits inside a Scaffold with a
 * back-arrow top bar or is placed directly.
 */
package app.callero

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.widgets.button.ProgressButton
import app.core.common.ofString
import app.components.IconInfoText
import app.components.TitleWithSubtitle
import app.core.common.InputUiState
import app.ui.base.basePage as BasePage
import app.presenter.CardScreenContract
import app.icon.EditText
import app.locals.Palette as AppColors
import app.support.setTestKey
import app.toggle.Toggle
import app.toggle.ToggleItem
import com.belrano.app.R

@Composable
fun CalleRoPage(
    presenter: CardScreenContract, isLoading: Boolean = false
) {
    // collectAsState recomposes the page on every new state the presenter emits, so all fields
    // below always show the latest values.
    val state by presenter.stateFlow().collectAsState()

    BasePage(presenter, false) {
        // When isLoading is true the content is wrapped in a Scaffold whose top-bar back arrow
        // calls presenter.onBack. Otherwise the same Content is placed with no top bar.
        if (isLoading) {
            Scaffold(
                modifier = Modifier.statusBarsPadding().fillMaxSize().setTestKey(R.string.calle_ro_page_tag),
                topBar = {
                    TopAppBar(
                        title = {},
                        navigationIcon = {
                            IconButton(onClick = presenter::onBack) {
                                Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.calle_ro_back_description))
                            }
                        }
                    )
                }
            ) { _ ->
                Column(
                    modifier = Modifier.fillMaxSize().navigationBarsPadding().padding(horizontal = 16.dp, vertical = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The Scaffold's inner padding is ignored. Spacing comes only from the
                    // status-bar, navigation-bar and 16 dp paddings on the modifiers.
                    Content(
                        state = state, presenter = presenter, isLoading = isLoading
                    )
                }
            }
        } else {
            Content(
                state = state, presenter = presenter, isLoading = isLoading
            )
        }
    }
}

@Composable
private fun Content(
    state: CalleRoUiState,
    presenter: CardScreenContract,
    isLoading: Boolean,
) {
    Column {
        ExplanationSection()

        spendingLimitEditText(
            label = stringResource(R.string.calle_ro_monthly_limit),
            field = state.monthlySpendingLimitInCents,
            hintString = stringResource(R.string.calle_ro_monthly_limit_hint),
            onValueChange = presenter::onMonthlyLimitChange
        )

        // The field itself draws nothing for a null value, so this check mainly keeps the 16 dp
        // spacer from appearing with no field under it.
        if (state.dailySpendingLimitInCents != null) {
            Spacer(modifier = Modifier.height(16.dp))

            spendingLimitEditText(
                label = stringResource(R.string.calle_ro_daily_limit),
                field = state.dailySpendingLimitInCents,
                hintString = stringResource(R.string.calle_ro_daily_limit_hint),
                onValueChange = presenter::onDailyLimitChange
            )
        }

        // Reading atmAccess into a local lets the null check narrow it to a plain Boolean for the
        // call below.
        val hasAtmAccess = state.atmAccess
        if (hasAtmAccess != null) {
            atmAccessSection(
                hasAtmAccess = hasAtmAccess,
                isEditable = state.atmAccessEditable,
                onAtmAccessChanged = presenter::onAtmAccessChange
            )
        }

        // The weighted spacer takes whatever height is left in the column, which pushes the save
        // button to its end.
        Spacer(modifier = Modifier.weight(1.0f))

        // isEnabled only decides which test tag string the button gets. The click always reaches
        // presenter.onSave.
        bottomButton(
            isEnabled = isLoading,
            onClick = presenter::onSave
        )
    }
}

/**
 * Draws nothing when field is null. Otherwise it shows field.input as text, and field.errorMessage
 * and field.hintUnderline under the box.
 */
@Composable
private fun spendingLimitEditText(
    label: String,
    field: InputUiState?,
    hintString: String,
    onValueChange: (Long) -> Unit,
) {
    if (field != null) {
        // Despite its name, textStyle is a palette colour, used only for the currency prefix.
        val textStyle = AppColors.inputTextColor

        EditText(
            text = field.input.toString(),
            onValueChange = { text ->
                onValueChange(text.toLongOrNull() ?: 0L)
            },

            label = label.ofString(),
            tag = hintString,
            maxLength = 8,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number
            ),
            leadingIcon = { Text(stringResource(R.string.amount_currency_prefix), color = textStyle) },
            errorText = field.errorMessage,
            helperText = field.hintUnderline
        )
    }
}

/**
 * Lays out a row with a half-width title and a half-width on/off toggle. Below it is an info line
 * whose wording follows hasAtmAccess.
 */
@Composable
private fun atmAccessSection(hasAtmAccess: Boolean, isEditable: Boolean, onAtmAccessChanged: (Boolean) -> Unit) {
    Spacer(modifier = Modifier.height(16.dp))

    Row(verticalAlignment = Alignment.CenterVertically) {
        TitleWithSubtitle(
            Modifier.weight(0.5f),
            stringResource(R.string.calle_ro_atm_title_tag),
            stringResource(R.string.calle_ro_atm_access_title),
            14.sp,
            AppColors.infoTextColor
        )

        Box(modifier = Modifier.weight(0.5f)) {
            // initialIndex and onSelect both depend on this list order: index 0 maps to true and
            // index 1 maps to false.
            val options = listOf(
                ToggleItem(stringResource(R.string.calle_ro_atm_on), R.string.calle_ro_atm_on_tag),
                ToggleItem(stringResource(R.string.calle_ro_atm_off), R.string.calle_ro_atm_off_tag)
            )

            // The first option stands for ATM access being on
            Toggle(items = options,
                enabled = isEditable,
                initialIndex = if (hasAtmAccess) 0 else 1,
                onSelect = { _, index ->
                    onAtmAccessChanged(index == 0)
                })
        }
    }
    Spacer(modifier = Modifier.height(8.dp))

    // The info wording follows the hasAtmAccess argument, not the toggle's own selection, so it
    // changes only when new state arrives from the presenter.
    IconInfoText(text = stringResource(if (hasAtmAccess) R.string.calle_ro_atm_access_on_info else R.string.calle_ro_atm_access_off_info), additionalInfo = stringResource(R.string.calle_ro_atm_info_tag), image = painterResource(R.drawable.ic_info), textColor = AppColors.infoTextColor)
}

@Composable
private fun bottomButton(
    isEnabled: Boolean,
    onClick: () -> Unit
) {
    val btnText = stringResource(R.string.calle_ro_save)

    // Only the test tag differs between the two cases. The button text and onClick are the same
    // either way.
    val textStyle = if (isEnabled) {
        stringResource(R.string.calle_ro_button_enabled) // Wrap text resource in TextState

    } else {
        stringResource(R.string.calle_ro_button_disabled)
    }

    ProgressButton(
        modifier = Modifier.fillMaxWidth(),
        text = btnText.ofString(),
        onClick = onClick,
        testTag = textStyle
    )
}

/**
 * Shows the limits explanation with an info icon, then a 16 dp gap before the monthly limit field.
 */
@Composable
private fun ExplanationSection() {
    IconInfoText(
        textColor = AppColors.infoTextColor, text = stringResource(R.string.calle_ro_limits_info), additionalInfo = stringResource(R.string.calle_ro_limits_info_more), image = painterResource(R.drawable.ic_info)
    )

    Spacer(modifier = Modifier.height(16.dp))
}
