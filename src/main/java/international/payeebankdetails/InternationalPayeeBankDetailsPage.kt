/*
 * Renders the international payee bank-details screen from two presenter state streams: one
 * decides what the screen shows, and the other only drives the continue button's spinner. In the
 * data state, a lazy list shows one checkbox row per currency, followed by that currency's form
 * fields, which animate in and out with the row's selection. Each user action (toggling a
 * currency, picking a select item, typing, focusing a field) is passed to the presenter with the
 * currency's map key. The screen changes only when new state comes back through the collected
 * flows. The only local state is the focus manager and a remembered interaction source.
 */
package international.payeebankdetails

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.expandVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.base.basePage as BasePage
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton as PrimaryButton
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import app.core.common.AsyncState as ViewState
import app.core.common.isLoading
import app.core.common.TextSource.TextStr as plainText
import app.core.common.ofResource as resourceText
import app.widgets.ListSelector as BottomSheetDropdown
import app.icon.EditText as InputField
import widgets.Center as LoadingContainer
import payee.form.FormField2 as BankDetailsField
import payee.form.CurrenciesUIState as CurrenciesInfo
import app.locals.Palette as AppColors
import app.support.modifyIf as conditional
import app.support.StringResources.string as localizedString
import app.support.setTestKey as testKey
import app.support.setTestKey as testKeyRes
import international.payeebankdetails.BankDetailsView as InternationalPayeeBankDetailsPresenter
import international.payeebankdetails.InternationalBankDetailsComposables as PayeeBankDetailsSections
import com.belrano.app.R

/**
 * Builds the scrollable body of the data state; all field values, errors and selection flags are
 * read from data, and every change is sent back to the presenter rather than stored here.
 */
@Composable
fun CurrenciesData(
    modifier: Modifier,
    data: CurrenciesInfo,
    focusManager: FocusManager,
    presenter: InternationalPayeeBankDetailsPresenter,
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
    ) {
        item(content = PayeeBankDetailsSections.topSpacer)
        item(content = PayeeBankDetailsSections.bankNameLabel)
        item(content = PayeeBankDetailsSections.sectionSpacer)
        // Walks the currency map entries in the map's own order. Each currency adds one header
        // row, one item per field and one bottom spacer, so a currency with 2 fields takes 4 list
        // items.
        data.currenciesWithFields.forEach { currencyEntity ->
            item {
                // On a toggle, focus is cleared first so a focused field loses focus before the
                // presenter learns of the new selection.
                CurrencyItem(
                    testKey = currencyEntity.value.testKey,
                    currencyLabel = currencyEntity.value.currencyDisplayName,
                    isSelected = currencyEntity.value.isSelected,
                    currencyItemColor = currencyEntity.value.currencyItemColor,
                    isEnabled = currencyEntity.value.isEnabled,
                    onClick = { isSelected ->
                        focusManager.clearFocus(true)
                        presenter.onCurrencyToggled(currencyEntity.key, isSelected)
                    },
                )
            }
            // Fields stay in the list whether or not their currency is selected;
            // AnimatedVisibility only collapses them, so deselecting animates them away instead of
            // removing items.
            itemsIndexed(currencyEntity.value.fields) { index, fieldEntity ->
                AnimatedVisibility(
                    visible = currencyEntity.value.isSelected,
                    enter = fadeIn() + expandVertically(),
                    exit = fadeOut() + shrinkVertically(),
                ) {
                    Column {
                        // This spacer sits inside the animated block, so it hides with the field;
                        // an unmatched field type still gets it when selected.
                        Spacer(Modifier.height(16.dp))
                        when (fieldEntity) {
                            is BankDetailsField.Select -> {
                                Box(modifier = Modifier.padding(horizontal = 24.dp)) {
                                    // The shown choice comes from fieldEntity.selectedItem, so a
                                    // pick only appears once the presenter publishes it.
                                    BottomSheetDropdown(
                                        items = fieldEntity.items,
                                        title = fieldEntity.label,
                                        key = fieldEntity.testKey,
                                        label = plainText(fieldEntity.label),
                                        message = fieldEntity.error,
                                        item = fieldEntity.selectedItem,
                                        focusManager = focusManager,
                                        onSelected = {
                                            presenter.onItemSelected(currencyEntity.key, fieldEntity, it)
                                        },
                                    )
                                }
                            }

                            is BankDetailsField.Text -> {
                                Box(modifier = Modifier.padding(horizontal = 24.dp)) {
                                    // Each keystroke goes to the presenter with the currency key
                                    // and field; the displayed text is fieldEntity.inputValue, so
                                    // input shows only after new state arrives.
                                    InputField(
                                        tag = fieldEntity.testKey,
                                        text = fieldEntity.inputValue,
                                        onValueChange = {
                                            presenter.onTextChanged(currencyEntity.key, fieldEntity, false, it)
                                        },
                                        onFocusChange = { focused, _ ->
                                            presenter.onFieldFocusChanged(currencyEntity.key, fieldEntity, focused)
                                        },
                                        label = plainText(fieldEntity.label),
                                        errorText = fieldEntity.error,
                                        backgroundColor = AppColors.background(),
                                    )
                                }
                            }

                            is BankDetailsField.Label -> {
                                Text(
                                    text = fieldEntity.label,
                                    modifier = Modifier.testKey(fieldEntity.testKey),
                                    style = MaterialTheme.typography.body1.copy(color = AppColors.labelTextColor()),
                                )
                            }

                            else -> {}
                        }
                        // The last field of a currency closes its section with a divider.
                        if (index == currencyEntity.value.fields.size - 1) {
                            // The divider only appears when fields is non-empty, because an empty
                            // list gives no index equal to size - 1. It also hides with the fields
                            // when the currency is deselected.
                            Divider(
                                modifier = Modifier.padding(
                                    top = 24.dp,
                                    bottom = 8.dp,
                                ),
                                color = AppColors.divider(),
                            )
                        }
                    }
                }
            }
            // Added outside the animated items, so it stays visible even when the currency is
            // deselected.
            item(content = PayeeBankDetailsSections.bottomSpacer)
        }
        item {
            // One shared error line after all currencies; it fades in when the presenter sets an
            // error resource id and fades out when that id becomes null.
            AnimatedVisibility(
                visible = data.currenciesGeneralErrorResID != null,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                // orEmpty gives the Text a value when the id is null, which happens while the
                // fade-out is still drawing it.
                Text(
                    text = data.currenciesGeneralErrorResID?.let { localizedString(it) }.orEmpty(),
                    modifier = Modifier.testKeyRes(R.string.international_payee_message_tag),
                    color = AppColors.messageText(),
                    style = MaterialTheme.typography.body1.copy(fontSize = 12.sp, fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * Draws one currency's header row; the caller passes the negated selection, so onClick gets the
 * new value (a selected row reports false).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CurrencyItem(
    testKey: String,
    currencyLabel: String,
    isSelected: Boolean,
    currencyItemColor: Color,
    isEnabled: Boolean,
    onClick: (Boolean) -> Unit,
) {
    ListItem(
        modifier = Modifier
            .clip(RoundedCornerShape(5.dp))
            .background(AppColors.background())
            .conditional(isEnabled) {
                // The whole row reacts to taps only when enabled; the checkbox, which gets the
                // same isEnabled, fires the same onClick(!isSelected), so both paths report the
                // same value.
                clickable { onClick(!isSelected) }
            },
        trailing = {
            Checkbox(
                isSelected,
                { onClick(!isSelected) },
                Modifier
                    .testKey(testKey + localizedString(R.string.tag_message_suffix)),
                isEnabled,
                colors = CheckboxDefaults.colors(
                    AppColors.background().copy(alpha = 0.5f),
                    AppColors.accent(),
                ),
            )
        },
        text = {
            Text(
                text = currencyLabel,
                modifier = Modifier
                    .testKey(testKey + localizedString(R.string.tag_label_suffix)),
                color = currencyItemColor,
                style = MaterialTheme.typography.body1.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium),
            )
        },
    )
}

/**
 * Entry composable for the screen; it picks what to draw from the currencies state and shows a
 * loading button while the errors state is loading.
 */
@Composable
fun InternationalPayeeBankDetailsPage(presenter: InternationalPayeeBankDetailsPresenter) {
    val focusManager = LocalFocusManager.current
    // Remembered so the same source survives recomposition; it is used with a null indication so
    // tapping the background shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Both flows are collected here, so any new emission recomposes the whole page.
    val screenState by presenter.currencies.collectAsState()
    val submitState by presenter.errors.collectAsState()
    when (val state = screenState) {
        // Empty and Error draw nothing at all, not even the button.
        ViewState.Empty -> {}

        is ViewState.Error -> {}

        is ViewState.Loading -> {
            LoadingContainer(content = PayeeBankDetailsSections.progressIndicator)
        }

        is ViewState.Data -> {
            BasePage(
                presenter = presenter,
                becomeSafeArea = false,
            ) {
                Column(
                    modifier = Modifier
                        .navigationBarsPadding()
                        .statusBarsPadding()
                        .fillMaxSize()
                        // Tapping outside the fields drops the keyboard focus.
                        .clickable(interactionSource = interactionSource, indication = null) {
                            focusManager.clearFocus(true)
                        },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A Data state whose payload is null still shows the button; the weighted
                    // spacer takes the list's place so the button stays at the bottom.
                    state.data?.let { currenciesInfo ->
                        CurrenciesData(
                            modifier = Modifier
                                .weight(1f),
                            data = currenciesInfo,
                            focusManager = focusManager,
                            presenter = presenter,
                        )
                    } ?: Spacer(Modifier.weight(1f))
                    // Placed after the weighted list, so it is pinned below it. The two padding
                    // calls give 16dp on both sides and 16dp at the bottom. It shows LoadingState
                    // while the errors flow is loading and calls presenter.onDismiss when tapped.
                    PrimaryButton(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(
                                start = 0.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 16.dp,
                            ),
                        text = resourceText(R.string.international_payee_bank_details_info),
                        state = if (submitState.isLoading()) ButtonState.LoadingState else ButtonState.IdleState,
                        onClick = presenter::onDismiss,
                        testTag = localizedString(R.string.button_continue_description),
                    )
                }
            }
        }

        else -> {}
    }
}
