/*
 * Renders the international payment details form: an editable amount with a currency picker, a
 * read-only converted amount with its conversion rate, a payment-source selector, payment method,
 * schedule fields and a memo. All data comes from two StateFlows on PaymentDetailsCallbacks,
 * detailsState and dialogUiState. Each section reads the current snapshot through detailsOf or
 * dialogOf, so the page recomposes whenever either flow emits. User edits never touch local state;
 * they go straight back to presenter callbacks, which must emit new state for the screen to
 * change.
 */
package app.profile

import app.ui.amount.AmountEditText
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.base.basePage as BasePage
import com.belrano.app.R.string as id
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.currency.widgets.CurrencyListSelector
import app.dialog.DialogView
import app.dialog.DialogConfig as DialogUiState
import app.icon.EditText
import app.util.centsToDollars
import app.util.isNotNullOrEmpty
import app.listitem.LabeledText
import app.listitem.LabeledTextData
import app.widgets.ListSelector
import widgets.center
import widgets.text.SubtitleText
import app.locals.Palette as AppColors
import payment.ui.IntlPaymentDetailsUiState
import app.core.common.InputUiState
import app.core.common.ofString
import app.core.common.ofResource as resourceText

@Composable
fun InternationalPaymentDetailsPage(presenter: PaymentDetailsCallbacks) {
    // collectAsState subscribes for as long as this page stays in composition. Composables that
    // read .value, through detailsOf or dialogOf, then recompose on each new emission.
    val detailsState = presenter.detailsState.collectAsState()
    val dialogState = presenter.dialogUiState.collectAsState()
    val focusManager = LocalFocusManager.current
    // Remembered so the same source survives recompositions. With indication = null below, the
    // background tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    BasePage(
        presenter = presenter,
        becomeSafeArea = false,
    ) {
        // The clickable on the whole column lets a tap on empty space dismiss the keyboard.
        // clearFocus(true) forces focus off even if a child field is holding it. imePadding keeps
        // the column above the soft keyboard.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .imePadding()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { focusManager.clearFocus(true) }
                )
                .padding(top = 16.dp)
        ) {
            // Amount edits arrive at onDurationChanged as Long values, and currency picks arrive
            // at onItemDismissed as BottomSheetItem. The form only changes if those presenter
            // methods emit a new detailsState.
            AmountSection(
                focusManager,
                detailsOf(detailsState).amount,
                detailsOf(detailsState).currency,
                detailsOf(detailsState).isAmountEditable,
                presenter::onDurationChanged,
                presenter::onItemDismissed
            )
            // The converted amount and the conversion-rate subtitle are passed separately. The
            // subtitle also drives the loading spinner and takes part in error precedence inside
            // ConvertedAmountSection.
            ConvertedAmountSection(
                detailsOf(detailsState).convertedAmount,
                detailsOf(detailsState).conversionRateSubtitle
            )
            // The same string resource serves as hint, key and label. The chosen item is forwarded
            // unchanged to onItemSelected, and the displayed selection comes only from
            // paymentSource.item.
            ListSelector(
                items = detailsOf(detailsState).paymentSource.items,
                hint = stringResource(id.we_session_pay_from_filed),
                title = stringResource(id.send),
                key = stringResource(id.we_session_pay_from_filed),
                label = stringResource(id.we_session_pay_from_filed).ofString(),
                message = detailsOf(detailsState).paymentSource.errorMessage,
                item = detailsOf(detailsState).paymentSource.item,
                focusManager = focusManager,
                onSelected = {
                    presenter.onItemSelected(it)
                },
            )
            Spacer(Modifier.height(16.dp))
            // The subtitle may be null or empty, and then only the fixed label row is drawn.
            PaymentMethodSection(detailsOf(detailsState).paymentFeeSubtitle)
            ScheduleInformationSection(detailsOf(detailsState).formattedSendDate)
            // Length and line count are effectively unlimited because both limits are
            // Int.MAX_VALUE. The cast requires memo.input to be a String or null; any other type
            // throws ClassCastException during composition.
            EditText(
                label = resourceText(id.memo_hint),
                errorText = detailsOf(detailsState).memo.errorMessage,
                maxLength = Int.MAX_VALUE,
                maxLines = Int.MAX_VALUE,
                keyboardOptions = KeyboardOptions.Default,
                onValueChange = presenter::onInputChanged,
                helperText = stringResource(id.memo_placeholder),
                text = detailsOf(detailsState).memo.input as String?,
                backgroundColor = AppColors.fieldBackground,
            )
            Spacer(Modifier.height(16.dp))
        }
        // The dialog is a sibling of the column inside BasePage. Both confirm paths call
        // onDialogConfirm. Each lambda calls dialogOf when clicked, not when composed, so the
        // presenter always receives the latest dialog config.
        DialogView(
            dialogOf(dialogState),
            { presenter.onDialogConfirm(dialogOf(dialogState)) },
            { presenter.onDialogDismiss(dialogOf(dialogState)) },
            onPrimaryClick = { presenter.onDialogConfirm(dialogOf(dialogState)) },
        )
    }
}

/**
 * Emits nothing at all, not even its trailing spacer, when input.input is null. The amount row
 * therefore disappears entirely until the presenter supplies a value.
 */
@Composable
private fun AmountSection(
    focusManager: FocusManager,
    input: InputUiState,
    selectable: IntlPaymentDetailsUiState.SelectableUiState,
    isEditable: Boolean,
    onAmountChanged: (Long) -> Unit,
    onCurrencySelected: (BottomSheetItem) -> Unit
) {
    val description = stringResource(id.we_session_international_payment_amount_label)
    // The non-null input must be a Long of cents; anything else throws ClassCastException.
    // centsToDollars turns it into the displayed amount.
    input.input?.let { cents ->
        val amount = (cents as Long).centsToDollars()
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // IntrinsicSize.Max makes the row as tall as its tallest child, so the currency
            // selector stretches to the amount field's height. The 2f and 1f weights give the
            // field two thirds of the width left after the 8dp spacer.
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The converted amount is used as both value and placeholder. When the selected
                // currency item is null, no currency symbol title is passed.
                AmountEditText(
                    modifier = Modifier.weight(2f),
                    description = description,
                    value = amount,
                    placeHolderText = amount,
                    placeholderTextId = id.enter_amount_placeholder,
                    isEnabled = isEditable,
                    fontSize = 40.sp,
                    positionOfCurrency = Arrangement.Start,
                    currencySymbol = selectable.item?.title,
                    currencySymbolFontSize = 16.sp,
                    onTextChange = onAmountChanged,
                    errorMessage = input.errorMessage,
                    isDarkTheme = false,
                )
                Spacer(Modifier.width(8.dp))
                // allowSelection follows isEditable, so the currency is locked whenever the amount
                // is.
                CurrencyListSelector(
                    modifier = Modifier.weight(1f),
                    selectable.items,
                    stringResource(id.dont_change),
                    stringResource(id.selected_session_code),
                    (stringResource(id.dont_change)).ofString(),
                    selectable.errorMessage,
                    selectable.item,
                    focusManager,
                    allowSelection = isEditable,
                    onItemSelected = onCurrencySelected,
                )
            }
            Spacer(Modifier.height(2.dp))
            // Visible only for a non-null, non-empty message. The `?: ""` fallback below still
            // matters during the fade-out, when this content can recompose after the message has
            // become null.
            AnimatedVisibility(visible = !input.errorMessage.isNullOrEmpty()) {
                Text(
                    text = input.errorMessage ?: "",
                    modifier = Modifier
                        .testTag("$description.${stringResource(id.error_label)}")
                        .padding(top = 4.dp, start = 16.dp),
                    style = TextStyle(
                        color = AppColors.errorRed,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                    ),
                )
            }
        }
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * These helpers only unwrap State.value. Calling them during composition records the read, and
 * that recorded read is what triggers recomposition.
 */
private fun detailsOf(detailsState: State<IntlPaymentDetailsUiState>) = detailsState.value
private fun dialogOf(dialogState: State<DialogUiState>) = dialogState.value

/**
 * Fills whatever size the caller's modifier gives it. Inside a row sized with IntrinsicSize.Max,
 * fillMaxHeight matches the amount field's height, and the gray box holds a fixed currency symbol
 * string.
 */
@Composable
fun UsdCurrencyDisplayText(modifier: Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .background(Color.Gray)
                .padding(horizontal = 16.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id.currency_symbol_usd),
                modifier = Modifier
                    .testTag(stringResource(id.input_action_real_time_validate_usd))
                    .fillMaxWidth(),
                color = AppColors.gray,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * AnimatedContent cross-fades whenever the state object changes. isLoading is checked first, so
 * the spinner wins even if data is already present. When the state is not loading and data is null
 * or empty, nothing is drawn.
 */
@Composable
private fun ConversionRateSection(state: IntlPaymentDetailsUiState.ContentUiState) {
    AnimatedContent(
        targetState = state,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "",
    ) { response ->
        when {
            response.isLoading -> {
                center { androidx.compose.material.CircularProgressIndicator(Modifier.padding(PaddingValues(16.dp))) }
            }
            (response.data as String?).isNotNullOrEmpty() -> {
                Column {
                    Spacer(Modifier.height(8.dp))
                    SubtitleText(
                        modifier = Modifier.testTag(stringResource(id.we_session_international_payment_conversion_rate_label)),
                        text = response.data ?: "",
                        fontSize = 12.sp,
                        color = AppColors.gray,
                    )
                }
            }
        }
    }
}

/**
 * The whole section is display-only: the field is disabled and read-only, and errors come from two
 * sources merged below.
 */
@Composable
private fun ConvertedAmountSection(
    input: InputUiState,
    conversionRate: IntlPaymentDetailsUiState.ContentUiState
) {
    val convertedAmountLabel = stringResource(id.action_intlPaymentDetailsFragment_to_addRecipientFragment_usd_label)
    // The conversion error takes precedence over the input's own error
    val errorMessage = conversionRate.error as String? ?: input.errorMessage
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // No value argument is passed, so the converted figure appears only as placeholder
            // text. When input.input is null the placeholder is 0.0, and a non-null input must be
            // a Long of cents.
            AmountEditText(
                modifier = Modifier.weight(2f),
                description = stringResource(id.action_intlPaymentDetailsFragment_to_addRecipientFragment_usd_label),
                placeHolderText = (input.input as Long?)?.centsToDollars() ?: 0.0,
                placeholderTextId = id.converted_amount_placeholder,
                isEnabled = false,
                isReadOnly = true,
                errorMessage = errorMessage,
                fontSize = 40.sp,
                isDarkTheme = false,
                positionOfCurrency = Arrangement.Start,
                currencySymbolFontSize = 16.sp,
            )
            Spacer(Modifier.width(8.dp))
            // Weight 1f against the field's 2f mirrors the amount row, so both rows line up column
            // for column.
            UsdCurrencyDisplayText(Modifier.weight(1f))
        }
        Spacer(Modifier.height(2.dp))
        AnimatedVisibility(visible = !errorMessage.isNullOrEmpty()) {
            Text(
                text = errorMessage ?: "",
                modifier = Modifier
                    .testTag("$convertedAmountLabel.${stringResource(id.error_label)}")
                    .padding(top = 4.dp, start = 16.dp),
                style = TextStyle(
                    color = AppColors.errorRed,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                ),
            )
        }
        // Drawn below the error text, so a rate or spinner appears under any conversion error.
        ConversionRateSection(conversionRate)
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * The label, text and tooltip key are fixed resources. Only the fee subtitle varies, and its
 * default of null hides it.
 */
@Composable
private fun PaymentMethodSection(method: String? = null) {
    LabeledText(
        labeledTextData = LabeledTextData(
            label = stringResource(id.just_lbl_text),
            text = stringResource(id.payment_method_title),
            key = id.we_session_foreign_currency_fragment_lbl_payment_method_tooltip_label,
        )
    )
    // Fades the fee subtitle in and out as the value turns non-empty or empty.
    AnimatedVisibility(method.isNotNullOrEmpty()) {
        Spacer(Modifier.height(4.dp))
        SubtitleText(
            modifier = Modifier.testTag(stringResource(id.we_session_international_payment_method_label)),
            text = method ?: "",
            fontSize = 12.sp,
            color = AppColors.gray,
        )
    }
    Spacer(Modifier.height(16.dp))
}

/**
 * Two equal-weight cells separated by a 16dp gap. The left cell shows only fixed strings, and only
 * the right cell shows the formatted send date passed in.
 */
@Composable
private fun ScheduleInformationSection(scheduleForeign: String) {
    Row {
        GridItem(
            modifier = Modifier.weight(1f),
            stringOrResId = id.we_session_international_payment_schedule_label,
            title = stringResource(id.verify),
            value = stringResource(id.select_a_payment)
        )
        Spacer(Modifier.width(16.dp))
        GridItem(
            modifier = Modifier.weight(1f),
            stringOrResId = id.we_home_payments_layout_pay_from,
            title = stringResource(id.add_bank_account_title),
            value = scheduleForeign
        )
    }
    Spacer(Modifier.height(16.dp))
}

/**
 * Maps title to label, value to text and the resource id to key. The modifier carries the weight
 * from the enclosing row.
 */
@Composable
private fun GridItem(
    modifier: Modifier,
    stringOrResId: Int,
    title: String,
    value: String
) {
    LabeledText(
        modifier = modifier,
        labeledTextData = LabeledTextData(
            label = title,
            text = value,
            key = stringOrResId
        )
    )
}
