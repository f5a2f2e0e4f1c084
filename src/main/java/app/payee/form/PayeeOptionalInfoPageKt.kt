/*
 * Renders a scrollable payee form whose values all come from state flows on the presenter,
 * collected as Compose state so each emission recomposes the page. Each text field reports edits
 * through presenter.showFormattedMessage with a field type, and the text it shows is read back
 * from the flows. A LaunchedEffect opens a single-choice bottom sheet when loadRecentTransactions
 * holds loaded, non-null data, and the sheet's dismissal and selection call back into the
 * presenter. System back goes to presenter.showEmptyState, and one boolean flow decides whether
 * two of the fields appear.
 */
package app.payee.form

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.fragment.app.FragmentActivity
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import app.core.common.AsyncState
import app.core.common.isLoading
import app.core.common.ofResource
import app.core.common.getText as resolveText
import app.icon.EditText
import app.icon.IconSpec
import app.icon.PhoneNumberEditText
import app.locals.Palette
import app.support.dimen
import app.support.string
import app.ui.base.basePage as MixFormBasePage
import app.util.isNotNullOrEmpty
import app.widgets.ListPicker as BVListPicker
import app.widgets.input.TrailingIcon
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.widgets.SelectorState
import app.widgets.button.ProgressButton
import payee.form.OptionalInfoField as FieldType
import com.belrano.app.R

@Composable
fun PayeeOptionalInfoPage(presenter: FundingSourcesView) {
    // Kept for the bottom sheet below, which casts it to FragmentActivity; any other hosting
    // context makes that cast throw ClassCastException the first time the sheet opens.
    val context = LocalContext.current
    // Field states like this one are read with safe calls below, so a null value leaves the field
    // empty and without error text.
    val nameErrorState = presenter.loadCreditLines.collectAsState()
    val cardsState = presenter.loadCards.collectAsState()
    val paymentPlanState = presenter.loadPaymentPlans.collectAsState()
    val transfersState = presenter.loadTransfers.collectAsState()
    val bankState = presenter.loadBankAccounts.collectAsState()
    val walletsState = presenter.loadWallets.collectAsState()
    val bottomSheetState = presenter.loadRecentTransactions.collectAsState()
    val offersEnabledState = presenter.loadOffers.collectAsState()

    val showEmptyState: () -> Unit = {
        presenter.showEmptyState()
    }

    // While this page is composed, system back calls showEmptyState instead of the default back
    // behaviour.
    BackHandler(onBack = showEmptyState)

    // The effect restarts only when the collected value changes by equality, so an equal Data
    // value emitted again does not reopen the sheet.
    LaunchedEffect(key1 = bottomSheetState.value) {
        // Opens the single choice sheet once its content has been loaded
        if (bottomSheetState.value is AsyncState.Data) {
            val data = bottomSheetState.value.data
            // Null data skips the sheet with no other feedback.
            if (data != null) {
                // filterIsInstance drops items that are not BottomSheetItem; dismissing the sheet
                // calls refreshScreen and tapping an item passes it to onBottomSheetItemSelected.
                BVBottomSheetSingleChoiceDialogFragment.newInstance(
                    bottomSheetId = data.key,
                    title = data.title,
                    bottomSheetItems = data.items.filterIsInstance<BottomSheetItem>()
                ).showDialog(
                    activity = context as FragmentActivity,
                    onDismiss = { presenter.refreshScreen() },
                    onClick = { item -> presenter.onBottomSheetItemSelected(item) }
                )
            }
        }
    }

    // In the column below, imePadding comes before verticalScroll so the keyboard inset shrinks
    // the scroll viewport, and the padding placed after verticalScroll applies to the scrolled
    // content.
    MixFormBasePage(
        presenter = presenter,
        content = {
            Column(
                modifier = Modifier
                    .imePadding()
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = dimen(R.dimen.dialog_padding_medium),
                        end = dimen(R.dimen.dialog_padding_medium),
                        bottom = dimen(R.dimen.dialog_padding_medium)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The same flag gates the email field further down; when false, both fields and
                // their spacers are left out, so no empty gaps remain.
                if (offersEnabledState.value) {
                    // Edits are reported as FieldType.ContactName, and the shown text changes only
                    // when nameErrorState emits a new value.
                    EditText(
                        tag = string(R.string.payee_optional_nickname_hint),
                        label = ofResource(R.string.payee_optional_nickname),
                        trailingIcon = TrailingIcon.Clear(),
                        errorText = nameErrorState.value?.errorMessage?.resolveText(),
                        onValueChange = { presenter.showFormattedMessage(FieldType.ContactName, it) },
                        text = nameErrorState.value?.text
                    )
                    Spacer(modifier = Modifier.height(dimen(R.dimen.dialog_padding_medium)))
                }
                // Text and error come from transfersState and edits go out as FieldType.Phone.
                PhoneNumberEditText(
                    testKey = string(R.string.payee_optional_phone_hint),
                    hint = ofResource(R.string.phone_number),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Next),
                    trailingIcon = IconSpec.DefaultIcon(),
                    error = transfersState.value?.errorMessage?.resolveText(),
                    value = transfersState.value?.text,
                    onTextChange = { presenter.showFormattedMessage(FieldType.Phone, it) },
                )
                Spacer(modifier = Modifier.height(dimen(R.dimen.dialog_padding_medium)))
                // No error text is passed here, and the displayed value is bankState's value
                // itself.
                EditText(
                    tag = string(R.string.payee_optional_address_hint),
                    label = ofResource(R.string.payee_optional_address),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    trailingIcon = TrailingIcon.Clear(),
                    onValueChange = { presenter.showFormattedMessage(FieldType.Description, it) },
                    text = bankState.value,
                )
                Spacer(modifier = Modifier.height(dimen(R.dimen.dialog_padding_medium)))
                // Edits are reported as FieldType.AccountNumberWithPayee while the text comes from
                // cardsState.
                if (offersEnabledState.value) {
                    EditText(
                        tag = string(R.string.payee_optional_email_hint),
                        label = ofResource(R.string.payee_optional_email),
                        trailingIcon = TrailingIcon.Clear(),
                        onValueChange = {
                            presenter.showFormattedMessage(
                                FieldType.AccountNumberWithPayee,
                                it
                            )
                        },
                        text = cardsState.value,
                    )
                    Spacer(modifier = Modifier.height(dimen(R.dimen.dialog_padding_medium)))
                }
                (walletsState.value
                    ?.takeIf { it.title.isNotNullOrEmpty() }
                    ?.let {
                        // A wallet state with a non-null, non-empty title becomes the selected
                        // value; a null state or a title such as "" falls through to the
                        // placeholder SelectableState. The picker shows loading while
                        // bottomSheetState is loading, and a tap calls hideProgress.
                        SelectorState.Selection.SelectedState(it)
                    }
                    ?: SelectorState.Selection.SelectableState(string(R.string.payee_optional_category_select)))
                    .let { selection ->
                            BVListPicker(
                                key = string(R.string.payee_optional_category_label),
                                label = ofResource(R.string.payee_optional_category),
                                selectionMode = selection,
                                isLoading = bottomSheetState.value.isLoading(),
                                onClick = { presenter.hideProgress() },
                            )
                    }
                Spacer(modifier = Modifier.height(dimen(R.dimen.dialog_padding_medium)))
                // The button's state comes from paymentPlanState and a tap calls showProgress; no
                // form values are passed here, only the click is reported.
                ProgressButton(
                    testTag = string(R.string.payee_optional_save),
                    state = paymentPlanState.value,
                    onClick = { presenter.showProgress() },
                    text = ofResource(R.string.button_save),
                )
            }
        },
    )
}
