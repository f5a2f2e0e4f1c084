package international.payeebankdetails

import S.a
import S.b
import androidx.compose.animation.A
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.m
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.i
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
import app.ui.base.BasePage
import app.widgets.button.ButtonState
import button.PrimaryButton
import checkbox.SelectionCheckbox
import checkbox.SelectionCheckboxDefaults
import common.ViewState
import common.isLoading
import common.plainText
import common.resourceText
import dropdown.BottomSheetDropdown
import input.InputField
import loading.LoadingContainer
import model.BankDetailsField
import model.CurrenciesInfo
import theme.AppColors
import app.support.modifyIf as conditional
import utils.localizedString
import utils.testKey
import utils.testKeyRes

/**
 * Builds one lazy list with three header items, then for each currency its checkbox row, its field
 * items and a footer item, and finally a message line.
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
        item(content = PayeeBankDetailsSections.headerTopItem)
        item(content = PayeeBankDetailsSections.headerMiddleItem)
        item(content = PayeeBankDetailsSections.headerBottomItem)
        data.currencies().forEach { currencyEntity ->
            item {
                CurrencyItem(
                    testKey = currencyEntity.value.testKey(),
                    currencyLabel = currencyEntity.value.label(),
                    isSelected = currencyEntity.value.isSelected(),
                    currencyItemColor = currencyEntity.value.color(),
                    isEnabled = currencyEntity.value.isEnabled(),
                    onClick = { isSelected ->
                        focusManager.clearFocus(true)
                        presenter.onCurrencyChecked(currencyEntity.key, isSelected)
                    },
                )
            }
            // Field items are emitted for every currency, selected or not. Only AnimatedVisibility
            // hides them, so selecting a currency fades its fields in and does not add new list
            // items.
            itemsIndexed(currencyEntity.value.fields()) { index, fieldEntity ->
                AnimatedVisibility(
                    visible = currencyEntity.value.isSelected(),
                    enter = fadeIn() + m(),
                    exit = fadeOut() + A(),
                ) {
                    Column {
                        // Every field kind gets this gap, including kinds the when below does not
                        // draw.
                        Spacer(Modifier.i(16.dp))
                        when (fieldEntity) {
                            is BankDetailsField.Selection -> {
                                Box(modifier = Modifier.padding(horizontal = 24.dp)) {
                                    BottomSheetDropdown(
                                        items = fieldEntity.items(),
                                        label = fieldEntity.label(),
                                        testKey = fieldEntity.testKey(),
                                        title = plainText(fieldEntity.label()),
                                        value = fieldEntity.value(),
                                        selectedItem = fieldEntity.selectedItem(),
                                        focusManager = focusManager,
                                        onItemSelected = {
                                            presenter.onItemSelected(currencyEntity.key, fieldEntity, it)
                                        },
                                    )
                                }
                            }

                            is BankDetailsField.Input -> {
                                Box(modifier = Modifier.padding(horizontal = 24.dp)) {
                                    InputField(
                                        testKey = fieldEntity.testKey(),
                                        value = fieldEntity.value(),
                                        onValueChange = {
                                            presenter.onTextChanged(currencyEntity.key, fieldEntity, false, it)
                                        },
                                        onFocusChange = { focused, _ ->
                                            presenter.onFocusChanged(currencyEntity.key, fieldEntity, focused)
                                        },
                                        label = plainText(fieldEntity.label()),
                                        hint = fieldEntity.hint(),
                                        backgroundColor = AppColors.background(),
                                    )
                                }
                            }

                            is BankDetailsField.Label -> {
                                Text(
                                    text = fieldEntity.label(),
                                    modifier = Modifier.testKey(fieldEntity.testKey()),
                                    style = MaterialTheme.typography.i().copy(color = AppColors.labelText()),
                                )
                            }

                            else -> {}
                        }
                        // The last field of a currency closes its section with a divider.
                        if (index == currencyEntity.value.fields().size - 1) {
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
            // The footer is emitted for every currency whether or not its fields are visible.
            item(content = PayeeBankDetailsSections.currencyFooterItem)
        }
        item {
            // The message item always stays in the list, and only its content fades. orEmpty keeps
            // the Text valid while it fades out after messageRes has become null.
            AnimatedVisibility(
                visible = data.messageRes() != null,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Text(
                    text = data.messageRes()?.let { localizedString(it) }.orEmpty(),
                    modifier = Modifier.testKeyRes(2132019647),
                    color = AppColors.messageText(),
                    style = MaterialTheme.typography.a().copy(fontSize = 12.sp, fontWeight = FontWeight.a()),
                )
            }
        }
    }
}

/**
 * Row for one currency. When disabled, the row itself takes no taps and the checkbox gets
 * isEnabled = false.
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
                // The row tap and the checkbox both send the inverse of isSelected as read at the
                // last composition, so the callback gets the wanted new state, not the current
                // one.
                clickable { onClick(!isSelected) }
            },
        trailing = {
            SelectionCheckbox(
                isSelected,
                { onClick(!isSelected) },
                Modifier
                    .testKey(testKey + localizedString(2132019303)),
                isEnabled,
                colors = SelectionCheckboxDefaults.colors(
                    AppColors.background().copy(alpha = 0.5f),
                    AppColors.accent(),
                    1f,
                ),
            )
        },
        text = {
            Text(
                text = currencyLabel,
                modifier = Modifier
                    .testKey(testKey + localizedString(2132019287)),
                color = currencyItemColor,
                style = MaterialTheme.typography.a().copy(fontSize = 16.sp, fontWeight = FontWeight.a()),
            )
        },
    )
}

/**
 * Screen state picks what is drawn, and submit state only drives the loading flags. A running
 * submit therefore keeps the list on screen.
 */
@Composable
fun InternationalPayeeBankDetailsPage(presenter: InternationalPayeeBankDetailsPresenter) {
    val focusManager = LocalFocusManager.current
    // Remembered so the same interaction source survives recomposition of the outer clickable.
    val interactionSource = remember { MutableInteractionSource() }
    val screenState by presenter.screenState().collectAsState()
    val submitState by presenter.submitState().collectAsState()
    when (val state = screenState) {
        // Idle and Error draw nothing here.
        ViewState.Idle -> {}

        is ViewState.Error -> {}

        is ViewState.Loading -> {
            LoadingContainer(content = PayeeBankDetailsSections.loadingContent)
        }

        is ViewState.Success -> {
            BasePage(
                presenter = presenter,
                isError = false,
                isLoading = submitState.isLoading(),
            ) {
                Column(
                    modifier = Modifier
                        .a()
                        .b()
                        .f()
                        // Tapping outside the fields drops the keyboard focus.
                        .clickable(interactionSource = interactionSource, indication = null) {
                            focusManager.clearFocus(true)
                        },
                    horizontalAlignment = Alignment.g(),
                ) {
                    CurrenciesData(
                        modifier = Modifier
                            .weight(1f),
                        data = state.data() as CurrenciesInfo,
                        focusManager = focusManager,
                        presenter = presenter,
                    )
                    PrimaryButton(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(
                                start = 0.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 16.dp,
                            ),
                        text = localizedString(2132019648),
                        buttonMode = if (submitState.isLoading()) ButtonState.Loading else ButtonState.Enabled,
                        onClick = presenter::onContinueClick,
                        contentDescription = resourceText(2132018072),
                    )
                }
            }
        }

        else -> {}
    }
}
