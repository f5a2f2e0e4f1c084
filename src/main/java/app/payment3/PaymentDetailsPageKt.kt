/*
 * Builds a payment form in Compose: an optional amount field, a "pay from" picker, a "money
 * through" picker, an optional memo and a tappable disclaimer row. PaymentDetailsPage reads three
 * presenter flows and shows either a spinner or PaymentDetails, which reads five more flows for
 * errors, the amount and the two selected ids. User edits go back through presenter callbacks, and
 * new values come back through those flows to recompose the form. Each picker opens a
 * single-choice bottom sheet fragment by setting a boolean flag that a LaunchedEffect watches.
 */
package app.payment3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import app.core.common.TextSource
import app.core.common.isLoading
import app.core.common.ofResource as resourceText
import app.locals.Palette
import app.payment.details.PaymentDetailsUIState
import app.support.StringResources.textUnitResource as fontSizeResource
import app.support.setTestKey as testTagRes
import app.support.setTestKey as testTagText
import app.util.centsToDollars
import app.util.empty
import app.widgets.ListPicker
import widgets.center as LoadingContainer
import app.widgets.SelectorState
import app.ui.base.basePage as BasePage
import app.icon.EditText
import app.ui.amount.AmountController
import app.ui.amount.amountEditText
import widgets.text.SubtitleText

/**
 * Draws the form from two sources: offline supplies the lists, the memo settings and the memo
 * text, while the presenter's flows supply the current selections, the amount and the per-field
 * errors. isIndividual only decides which disclaimer strings the pickers show as their titles.
 */
@Composable
private fun PaymentDetails(
    presenter: PaymentDetailsPageState,
    offline: PaymentDetailsUIState,
    isIndividual: Boolean
) {
    val context = LocalContext.current
    // errors is read field by field below (amountError, paymentSourceError, paymentMethodError,
    // memoError), so each field shows only its own message.
    val errors by presenter.errorFlow.collectAsState()
    // amount is used as a nullable number: null hides the amount field, and a value above zero
    // prefills it.
    val amount by presenter.loadingFlow.collectAsState()
    // paymentMethod holds the id that is matched against offline.paymentSources for the first
    // picker.
    val paymentMethod by presenter.selectedMethodFlow.collectAsState()
    // selectedPaymentMethod holds the id that is matched against offline.paymentMethods for the
    // second picker, and a null value disables the memo field.
    val selectedPaymentMethod by presenter.progressFlow.collectAsState()
    val isAmountValid by presenter.canSubmitFlow.collectAsState()
    // Each flag opens one bottom sheet. The LaunchedEffect keyed on a flag reruns only when its
    // value changes, so the flag must go back to false before another tap can open the sheet
    // again.
    var sheetOpen by remember { mutableStateOf(false) }
    var secondSheetOpen by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    val padding = 16.dp
    Column(
        modifier = Modifier
            .wrapContentSize()
            .imePadding()
            // Tapping outside the fields hides the keyboard without a ripple
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    focusManager.clearFocus(force = true)
                }
            )
            .padding(top = padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Sheet headers are resolved here in composable scope because stringResource cannot be
        // called inside the LaunchedEffect coroutines below.
        val placeHolderAccount = stringResource(R.string.ach_transfers_select_connected_account)
        val placeHolderPaymentMethod = stringResource(R.string.ach_transfers_select_payment_method)

        // title is what the first picker shows when nothing in it is selected.
        val title = if (isIndividual) {
            stringResource(R.string.slash_field_payment_details_field_disclaimer)
        } else {
            stringResource(R.string.slash_field_business_payment_details_field_disclaimer)
        }
        val paymentSources = offline.paymentSources

        // For businesses the second picker reuses the business disclaimer. For individuals the
        // text depends on whether offline.paymentMethods is empty.
        val secondTitle = if (!isIndividual) {
            stringResource(R.string.slash_field_business_payment_details_field_disclaimer)
        } else {
            if (offline.paymentMethods.isEmpty()) {
                stringResource(R.string.slash_field_nopaymentmethod_payment_details_field_disclaimer)
            } else {
                stringResource(R.string.slash_field_paymentmethod_payment_details_field_disclaimer)
            }
        }

        amount?.let {
            // The controller is remembered without keys, so its text is set only when this field
            // enters composition, and only for an amount above zero. For example, 0 leaves the
            // field blank, and later amount values don't overwrite what the user has typed.
            amountEditText(
                label = stringResource(R.string.contract_term_amount_hract),
                inputConfig = remember { AmountController().apply { if (it > 0) text = it.toString() } },
                error = errors.amountError,
                onValueChanged = { cents ->
                    presenter.onAmountChanged(cents)
                },
                onFocusChanged = { _, _ -> },
                showCurrency = true,
            )
            Spacer(modifier = Modifier.height(padding))
        }
        // Finds the source whose bottom sheet id equals paymentMethod. The result is null when
        // nothing is selected or when that id is not in the list.
        val defaultPayMethod = paymentSources.firstOrNull { item ->
            paymentMethod == item.bottomSheetItem.id
        }
        ListPicker(
            key = stringResource(R.string.payment_details_pay_from_sheet),
            label = TextSource.TextStr(stringResource(R.string.payment_pending_items_pay_from)),
            selectionMode = when {
                // The picker state depends on the list size and on the match. 0 items give
                // EmptyState. 1 item gives SingleItemState only when that item is the selected
                // one, and EmptyState otherwise. 2 or more give SelectedState for a match, or
                // SelectableState with title. For example, one source with paymentMethod still
                // null shows EmptyState even though a source exists.
                paymentSources.size == 0 ->  SelectorState.NoSelection.EmptyState(title)
                paymentSources.size == 1 -> {
                    defaultPayMethod?.let { SelectorState.NoSelection.SingleItemState(it.bottomSheetItem) }
                        ?: SelectorState.NoSelection.EmptyState(title)
                }
                else -> {
                    defaultPayMethod?.let { SelectorState.Selection.SelectedState(it.bottomSheetItem) }
                        ?: SelectorState.Selection.SelectableState(title)
                }
            },
            value = errors.paymentSourceError,
            onClick = {
                focusManager.clearFocus(force = true)
                sheetOpen = true
            }
        )
        // When the matched source has selectedText, it is shown under the picker as a small
        // secondary line with its own test tag.
        defaultPayMethod?.let {
            it.selectedText?.let { subtitle ->
                SubtitleText(
                    modifier = Modifier
                        .testTagRes(R.string.payment_details_pay_from_subtitle_tag)
                        .padding(horizontal = padding),
                    text = subtitle,
                    fontSize = 12.sp,
                    color = Palette.secondaryText
                )
            }
        }
        Spacer(modifier = Modifier.height(padding))

        // Uses the same lookup as the first picker, but against offline.paymentMethods and
        // selectedPaymentMethod.
        val defaultPayMethodPaymentMethod = offline.paymentMethods.firstOrNull { item ->
            selectedPaymentMethod == item.bottomSheetItem.id
        }
        ListPicker(
            key = stringResource(R.string.payment_details_money_through_sheet),
            label = TextSource.TextStr(stringResource(R.string.sendDrPayment_CTA_moneyThrough)),
            selectionMode = when {
                // Follows the same size rules as the first picker and uses secondTitle for the
                // empty and selectable cases.
                offline.paymentMethods.size == 0 ->  SelectorState.NoSelection.EmptyState(secondTitle)
                offline.paymentMethods.size == 1 -> {
                    defaultPayMethodPaymentMethod?.let { SelectorState.NoSelection.SingleItemState(it.bottomSheetItem) }
                        ?: SelectorState.NoSelection.EmptyState(secondTitle)
                }
                else -> {
                        defaultPayMethodPaymentMethod?.let {
                            // The selected item is copied with subTitle cleared, so the picker
                            // shows it without a subtitle. The matched entry's selectedText, if it
                            // has one, is drawn beneath the picker instead.
                            SelectorState.Selection.SelectedState(it.bottomSheetItem.copy(subTitle = null))
                        } ?: SelectorState.Selection.SelectableState(secondTitle)
                }
            },
            value = errors.paymentMethodError,
            onClick = {
                focusManager.clearFocus(force = true)
                secondSheetOpen = true
            }
        )
        defaultPayMethodPaymentMethod?.let {
            it.selectedText?.let { subtitle ->
                SubtitleText(
                    modifier = Modifier
                        .testTagRes(R.string.payment_details_money_through_subtitle_tag)
                        .padding(horizontal = padding),
                    text = subtitle,
                    fontSize = 12.sp,
                    color = Palette.secondaryText
                )
            }
        }
        Spacer(modifier = Modifier.height(padding))
        // The memo field appears only when offline.displayMemo is true. Its text is read from
        // offline.memo, its length is capped at offline.memoCharsLimit, and each edit goes to
        // presenter.onTextChanged.
        if (offline.displayMemo) {
            EditText(
                label = TextSource.TextStr(stringResource(R.string.payment_pending_items_memo)),
                text = offline.memo,
                maxLines = Int.MAX_VALUE,
                maxLength = offline.memoCharsLimit,
                enabled = selectedPaymentMethod != null,
                keyboardOptions = KeyboardOptions.Default,
                helperText = stringResource(R.string.payment_details_memo_placeholder),
                backgroundColor = Palette.surface,
                errorText = errors.memoError,
                onValueChange = {
                    presenter.onTextChanged(it)
                }
            )
            Spacer(modifier = Modifier.height(padding))
        }
        // The whole row, icon and text together, is a single click target that calls
        // onDisclaimerClicked.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .testTagRes(R.string.payment_details_disclaimer_tag)
                .padding(vertical = 2.dp)
                .clickable {
                    presenter.onDisclaimerClicked()
                }
        ) {
            // The icon and text tags are the row tag with a different suffix appended, so tests
            // can reach each child on its own.
            Icon(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = String.empty(),
                modifier = Modifier.testTagText(
                    stringResource(R.string.payment_details_disclaimer_tag) + stringResource(R.string.icon_tag)
                ),
                tint = Palette.primary
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                modifier = Modifier.testTagText(
                    stringResource(R.string.payment_details_disclaimer_tag) + stringResource(R.string.text_tag)
                ),
                text = stringResource(R.string.payment_pending_items_disclaimer),
                color = Palette.primary,
                fontSize = fontSizeResource(R.dimen.text_size_body),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.body2
            )
        }
        // Runs whenever sheetOpen changes. On true it builds a single-choice sheet from the
        // current paymentSources and shows it over the host activity, so the composition's context
        // must be a FragmentActivity for the cast to succeed.
        LaunchedEffect(sheetOpen) {
            if (sheetOpen) {
                val fragment = BVBottomSheetSingleChoiceDialogFragment.newInstance(
                    R.string.payment_details_pay_from_sheet,
                    placeHolderAccount,
                    offline.paymentSources.map { it.bottomSheetItem }
                )
                // The first callback clears sheetOpen so the effect can fire again. The second
                // callback passes the chosen item to presenter.onBottomSheetItemSelected.
                fragment.showDialog(
                    context as FragmentActivity,
                    { sheetOpen = false },
                    { presenter.onBottomSheetItemSelected(it) }
                )
            }
        }
        // Mirrors the first sheet for offline.paymentMethods, but the selection handler passes
        // only the chosen item's id to presenter.selectPaymentMethod.
        LaunchedEffect(secondSheetOpen) {
            if (secondSheetOpen) {
                val fragment = BVBottomSheetSingleChoiceDialogFragment.newInstance(
                    R.string.payment_details_money_through_sheet,
                    placeHolderPaymentMethod,
                    offline.paymentMethods.map { it.bottomSheetItem }
                )
                fragment.showDialog(
                    context as FragmentActivity,
                    { secondSheetOpen = false },
                    { presenter.selectPaymentMethod(it.id) }
                )
            }
        }
    }
}

/**
 * Collects offline from itemsFlow, personal from pendingDialogFlow and product from successFlow,
 * then draws its content inside BasePage.
 */
@Composable
fun PaymentDetailsPage(presenter: PaymentDetailsPageState) {
    val offline by presenter.itemsFlow.collectAsState()
    val personal by presenter.pendingDialogFlow.collectAsState()
    val product by presenter.successFlow.collectAsState()
    BasePage(presenter, false) {
        // While product reports loading, a spinner placed 64dp below the top replaces the form, so
        // PaymentDetails and its flow collectors are not composed.
        if (product.isLoading()) {
            Column(modifier = Modifier.fillMaxWidth().wrapContentSize()) {
                Spacer(modifier = Modifier.height(64.dp))
                LoadingContainer {
                    CircularProgressIndicator()
                }
            }
        } else {
            // personal is passed as isIndividual, which selects the disclaimer strings that both
            // pickers use.
            PaymentDetails(
                presenter = presenter,
                offline = offline,
                isIndividual = personal
            )
        }
    }
}
