/*
 * Renders a credit-card payment screen from two presenter state flows: the documents state drives
 * the page content and the loading state drives a dialog. While the page is loading, a full-screen
 * loader replaces the content. Otherwise a lazy list shows the preference section, card name,
 * amount rows, payment-source picker, date and note, with a bottom button below the list. Every
 * private composable receives the page title string and builds its test tags from it. User actions
 * reach the presenter only through callbacks passed down, and the only local state is the
 * bottom-sheet flag in the account picker.
 */
package app.payment.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import app.payment.details.SelectableItem
import app.bottomsheet.BottomSheetAction
import app.widgets.button.ProgressButton
import app.widgets.button.ButtonState
import app.dialog.DialogView
import app.ui.base.basePage as BasePageView
import belrano.widgets.loading.BVLoader as FullScreenLoader
import widgets.InsetScaffold
import app.payment2.DocumentsView
import app.core.common.ofString
import app.core.common.ofResource
import app.widgets.ListPicker
import app.widgets.listItemView as ListItemView
import app.widgets.TextSpec
import app.widgets.ListItemAccessory
import app.widgets.SelectorState
import widgets.text.SubtitleText as BodyText
import widgets.text.SubtitleText
import widgets.text.TitleText
import app.locals.Palette
import ui.appbar.TitleAppBarWithTestKey as BVAppBarWithTestKey
import ui.appbar.ClickAction
import app.support.StringResources.textUnitResource as DimensionResources
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import com.belrano.app.R

@Composable
fun CreditCardPaymentPage(
    presenter: DocumentsView,

    ) {
    // Both flows are collected as Compose state, so each new emission recomposes the page. The
    // loading state (summary) is used only by the dialog and its callbacks.
    val uiState by presenter.documentsState.collectAsState()
    val summary by presenter.loadingState.collectAsState()
    val pageTitleRes = uiState.pageTestKey
    // The title is resolved from the state's test key on each composition and reused as the prefix
    // of every test tag below. The app bar receives it as its second argument, next to the
    // displayed uiState.pageTitle.
    val pageTitle = stringResource(pageTitleRes)
    BasePageView(
        presenter = presenter,
        false,
        content = {
            InsetScaffold(
                modifier = Modifier.navigationBarsPadding().fillMaxSize(),
                topBar = if (uiState.withTopBar) {
                    {
                        BVAppBarWithTestKey(
                            uiState.pageTitle.ofString(),
                            pageTitle,
                            ClickAction.BackAction {
                                // The back action is routed to presenter.onRetry, and the scaffold
                                // performs no navigation of its own.
                                presenter.onRetry()
                            }
                        )
                    }
                } else {
                    {}
                },
                contentPadding = PaddingValues(dimensionResource(R.dimen.dialog_padding_medium))

            ) {
                // The loader replaces the whole column, bottom button included, so nothing on the
                // page can be tapped while pageLoading is true.
                if (uiState.pageLoading) {
                    FullScreenLoader()
                } else {
                    Column {
                        // Weighted 1 against the button's 0.1, the list and button split the
                        // height left after the unweighted spacer in a 10:1 ratio. For example,
                        // with 660dp left, the list gets 600dp and the button 60dp.
                        LazyColumn(modifier = Modifier.weight(1f)) {
                            // The fixed header content is one lazy item, so it scrolls as a single
                            // block ahead of the amount rows.
                            item {
                                ConfirmPaymentPreferenceSection(uiState.paymentPreferenceSection, pageTitle)
                                CardSection(uiState.cardName, pageTitle)
                                Spacer(modifier = Modifier.height(16.dp))
                                // The same showPaymentAmountRequired flag also colours this title
                                // with the error colour and shows the required text after the
                                // rows.
                                PaymentAmountTitle(uiState.showPaymentAmountRequired, pageTitle)
                                Spacer(modifier = Modifier.height(8.dp))
                            }
                            // The index feeds the row's test tags and suffixIndex, so the order of
                            // paymentAmounts determines tags: the third row gets index 2.
                            itemsIndexed(uiState.paymentAmounts) { index, item ->
                                // Clickable total amounts get an explicit font weight
                                val textSpec = if (item is BalanceItem.Other) {
                                    TextSpec.TitleText(
                                        stringResource(item.title),
                                        item.titleColor,
                                        if (item.clickable) FontWeight.Bold else null
                                    )
                                } else {
                                    // Items that are not Other use the two-argument form whether
                                    // or not they are clickable.
                                    TextSpec.TitleText(stringResource(item.title), item.titleColor)
                                }
                                // The key string is built from pageTitle alone, so it is identical
                                // for every row. Rows differ only through suffixIndex.
                                ListItemView(
                                    key = stringResource(R.string.credit_card_payment_item_tag, pageTitle),
                                    text = textSpec,
                                    trailingAccessory = ListItemAccessory.ComposableView(content = {
                                        TrailingView(item, uiState.selectedPaymentAmount, pageTitle, index)
                                    }),
                                    suffixIndex = index,
                                    backgroundColor = Palette.listItemBackground,
                                    padding = PaddingValues(16.dp),
                                    onClick = if (item.clickable) {
                                        { presenter.showDocumentItem(item) }
                                    } else null
                                )
                            }

                            item {
                                PaymentAmountRequiredText(uiState.showPaymentAmountRequired, pageTitle)
                                Spacer(modifier = Modifier.height(16.dp))
                                // Choosing a source calls presenter::showError with the chosen id,
                                // and the sheet's add-account action calls
                                // presenter::showEmptyState. The add-account flag is true exactly
                                // when addAccountButton is non-null.
                                PayFromBottomSheet(
                                    uiState.paymentSources,
                                    uiState.isViewMode,
                                    uiState.selectedPaymentSourceId,
                                    presenter::showError,
                                    pageTitle,
                                    uiState.addAccountButton != null,
                                    uiState.addAccountButton,
                                    presenter::showEmptyState
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                PaymentDateSection(uiState.paymentDate, pageTitle)
                                Spacer(modifier = Modifier.height(24.dp))
                                // Tapping the note calls presenter::showLoading.
                                Note(uiState.note, presenter::showLoading, pageTitle)
                            }


                        }
                        Spacer(modifier = Modifier.height(24.dp))
                        // The button shows a spinner while makeOrSavePaymentInProgress is true,
                        // and its click is wired to presenter::hideLoading.
                        BottomButton(
                            Modifier.weight(0.1f),
                            uiState.buttonText,
                            uiState.makeOrSavePaymentInProgress,
                            presenter::hideLoading,
                            pageTitle
                        )
                    }
                }
                // The dialog sits outside the loading branch, so it can show over the loader. The
                // callbacks pass the current loading state back to the presenter; the main button confirms.
                DialogView(
                    summary,
                    { presenter.showDialog(summary) },
                    { presenter.hideDialog(summary) },
                    onPrimaryClick = { presenter.showDialog(summary) }
                )


            }
        }
    )


}

/**
 * Draws a full-width progress button, or nothing at all when text is null. Its test tag is
 * pageTitle directly concatenated with the list tag string, with no separator.
 */
@Composable
private fun BottomButton(
    modifier: Modifier,
    text: String?,
    isLoading: Boolean,
    onClickButton: () -> Unit,
    pageTitle: String
) {
    text?.let { bottomButtonTitle ->
        val focusManager = LocalFocusManager.current
        ProgressButton(
            modifier = modifier.fillMaxWidth(),
            testTag = pageTitle + stringResource(R.string.credit_card_payment_list_tag),
            state = if (isLoading) ButtonState.LoadingState else ButtonState.IdleState,
            onClick = {
                focusManager.clearFocus(true)
                onClickButton()
            },
            text = bottomButtonTitle.ofString(),

            )

    }
}

/**
 * Shows a fixed section title with the card name as the subtitle beneath it, 2dp apart.
 */
@Composable
private fun CardSection(
    name: String,
    pageTitle: String
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        TitleText(
            modifier = Modifier.testTag(stringResource(R.string.credit_card_payment_title_tag, pageTitle)),
            text = stringResource(R.string.credit_card_payment_title),
            fontSize = DimensionResources(R.dimen.text_size_large),
            color = Palette.primaryText,
            textAlign = TextAlign.Start
        )

        Spacer(modifier = Modifier.height(2.dp))

        SubtitleText(
            modifier = Modifier.testTag(stringResource(R.string.credit_card_payment_subtitle_tag, pageTitle)),
            text = name,
            fontSize = DimensionResources(R.dimen.text_size_medium)
        )
    }
}


/**
 * Renders nothing for a null note. ClickableText's onClick receives the tapped character offset,
 * which is ignored here, so a tap anywhere on the text calls onButton, whatever annotations the
 * string carries.
 */
@Composable
private fun Note(
    note: AnnotatedString?,
    onButton: () -> Unit,
    pageTitle: String
) {
    note?.let {
        ClickableText(
            text = note,
            modifier = Modifier.fillMaxWidth().testTag(stringResource(R.string.credit_card_payment_note_tag, pageTitle)),
            onClick = { onButton() }
        )
    }
}

/**
 * Shows a picker for the payment source. Tapping it opens a single-choice bottom-sheet fragment
 * listing each item's bottomSheetItem, plus the add-account button when one is given.
 */
@Composable
private fun PayFromBottomSheet(
    selectableItems: List<SelectableItem>,
    isReadOnly: Boolean,
    selectedOptionId: String?,
    onOptionSelected: (String) -> Unit,
    pageTestKey: String,
    showAddAccount: Boolean,
    addAccount: BottomSheetAction.AddAccount?,
    onBottomSheetAddAccount: () -> Unit
) {
    // This is null when no item's id equals selectedOptionId, and every later branch depends on
    // that.
    val selectedItem = selectableItems.find { it.bottomSheetItem.id == selectedOptionId }

    val hint = stringResource(R.string.credit_card_payment_account_hint)
    val bottomSheetTitle = stringResource(R.string.credit_card_payment_account)
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // The flag is remembered across recompositions. It is raised by the picker click and lowered
    // by the sheet's dismiss callback.
    var showBottomSheet by remember { mutableStateOf(false) }

    // The effect restarts only when the flag changes. Lowering it on dismiss is what lets the next
    // click, which sets it back to true, launch the sheet again; a flag left true would not reopen
    // it.
    LaunchedEffect(showBottomSheet) {
        if (showBottomSheet) {
            // This requires the composition's context to be a FragmentActivity, because the cast
            // throws otherwise. The selection callback forwards only the picked item's id.
            BVBottomSheetSingleChoiceDialogFragment.newInstance(
                R.string.credit_card_payment_account_sheet_title,
                bottomSheetTitle,
                selectableItems.map { it.bottomSheetItem },
                addAccount?.button
            ).showDialog(
                context as FragmentActivity,
                { showBottomSheet = false },
                { item -> onOptionSelected(item.id) },
                { onBottomSheetAddAccount() }
            )
        }
    }
    // A read-only picker still shows the selected account, if any
    val state = when {
        isReadOnly -> when {
            selectedItem != null -> SelectorState.NoSelection.SingleItemState(selectedItem.bottomSheetItem)
            else -> SelectorState.NoSelection.EmptyState(hint)
        }

        // Branch order matters. A read-only picker never reaches the checks from here on, and an
        // editable picker with no items shows the empty hint even if selectedOptionId is set. For
        // example, an editable picker with three items and no match ends in SelectableState with
        // the hint.
        selectableItems.isEmpty() -> SelectorState.NoSelection.EmptyState(hint)
        selectedItem != null -> SelectorState.Selection.SelectedState(selectedItem.bottomSheetItem)
        else -> SelectorState.Selection.SelectableState(hint)
    }

    // The key joins the page key and the picker string with a dot. Clicking clears focus before
    // raising the sheet flag.
    ListPicker(
        key = "$pageTestKey.${stringResource(R.string.credit_card_payment_account_picker)}",
        label = 2132017702.ofResource(),
        selectionMode = state,
        onClick = {
            focusManager.clearFocus(true)
            showBottomSheet = true
        }
    )

    // Helper text of the selected account
    selectedItem?.selectedText?.let { subTitle ->
        SubtitleText(
            modifier = Modifier.testTag("$pageTestKey.${stringResource(R.string.credit_card_payment_account_subtitle)}")
                .padding(horizontal = 16.dp),
            text = subTitle,
            fontSize = 12.sp,
            color = Palette.primaryText,
        )
    }
}
/**
 * Shows the payment-date heading, then the date's title at 16sp and its subtitle at 12sp. The
 * subtitle receives its tag through the testTag parameter, not a modifier.
 */
@Composable
private fun PaymentDateSection(
    debitDate: PaymentDate,
    pageTestKey: String
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TitleText(
            modifier = Modifier.testTag(stringResource(R.string.credit_card_payment_date_title_tag, pageTestKey)),
            text = stringResource(R.string.credit_card_payment_date_title),
            fontSize = DimensionResources(R.dimen.text_size_large),
            color = Palette.primaryText,
            textAlign = TextAlign.Start
        )
        BodyText(
            text = debitDate.title,
            modifier = Modifier.fillMaxWidth().testTag(stringResource(R.string.credit_card_payment_date_tag, pageTestKey)),
            fontSize = 16.sp,
        )
        SubtitleText(
            modifier = Modifier.fillMaxWidth(),
            text = debitDate.subTitle,
            testTag = stringResource(R.string.credit_card_payment_date_subtitle_tag, pageTestKey),
            fontSize = 12.sp,
            color = Palette.primaryText,
        )
    }
}
/**
 * The heading switches to the error colour when showInfo is true, together with the required text
 * shown after the amount rows.
 */
@Composable
private fun PaymentAmountTitle(
    showInfo: Boolean,
    pageTestKey: String
) {
    val titleColor = if (showInfo) Palette.error else Palette.primaryText
    TitleText(
        modifier = Modifier.testTag(stringResource(R.string.credit_card_payment_amount_tag, pageTestKey)),
        text = stringResource(R.string.credit_card_payment_amount_title),
        fontSize = DimensionResources(R.dimen.text_size_large),
        color = titleColor,
        textAlign = TextAlign.Start
    )
}
/**
 * When showInfo is false, the leading spacer is skipped too, so the block takes no height.
 */
@Composable
private fun PaymentAmountRequiredText(
    showInfo: Boolean,
    pageTestKey: String
) {
    if (showInfo) {
        Spacer(modifier = Modifier.height(8.dp))
        BodyText(
            text = stringResource(R.string.credit_card_payment_body),
            modifier = Modifier.testTag(stringResource(R.string.credit_card_payment_body_text_tag, pageTestKey)),
            color = Palette.error,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
/**
 * A null section renders nothing, including the trailing 16dp spacer, so the card section then
 * sits at the top of the list.
 */
@Composable
private fun ConfirmPaymentPreferenceSection(
    item: PaymentPreferenceSection?,
    pageTestKey: String
) {
    item?.let {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            TitleText(
                modifier = Modifier.testTag(stringResource(R.string.credit_card_payment_account_title_tag, pageTestKey)),
                text = item.title,
                fontSize = DimensionResources(R.dimen.text_size_medium),
                color = Color.Unspecified,
                textAlign = TextAlign.Start
            )
            Spacer(modifier = Modifier.height(16.dp))
            SubtitleText(
                modifier = Modifier.testTag(stringResource(R.string.credit_card_payment_body_tag, pageTestKey)),
                text = item.subTitle,
                fontSize = DimensionResources(R.dimen.text_size_large),
                color = Palette.primaryText,
                lineHeight = 20.sp
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }

}

/**
 * The row's trailing area shows a bold value text, then either a chevron or a blank spacer of the
 * same width. The last two arguments are the row item and the currently selected amount.
 */
@Composable
private fun TrailingView(
    scopeUpdated: BalanceItem,
    previous: BalanceItem?,
    pageTestKey: String,
    index: Int,
) {
    val testKey = Modifier.testTag(stringResource(R.string.credit_card_payment_row_text_tag, pageTestKey, index))
    // When both the row and the selected amount are Other, the row shows the selected amount's
    // subtitle, not its own: a row with subtitle B shows A if the selection's subtitle is A. A
    // null subtitle becomes empty text.
    val text = if(scopeUpdated is BalanceItem.Other && previous is BalanceItem.Other){
        previous.subtitle ?: ""
    }else{
        scopeUpdated.subtitle ?: ""
    }


    // Clickable rows pass Color.Unspecified, and others use the highlight colour.
    val color = if (scopeUpdated.clickable) Color.Unspecified else Palette.highlight
    BodyText(
        text = text,
        modifier = testKey,
        textAlign = TextAlign.Center,
        color = color,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
    Spacer(modifier = Modifier.width(6.dp))
    // The spacer in the else branch has the icon's width, so value texts stay aligned whether or
    // not a chevron is drawn. When nothing is selected, previous?.javaClass is null, the
    // comparison fails and only the spacer appears.
    val iconSize = 21.dp
    // Chevron only for items of the same kind as the selected one
    if (scopeUpdated.javaClass == previous?.javaClass) {
        Image(
            painterResource(R.drawable.ic_credit_card_payment),
            contentDescription = null,
            modifier = Modifier.testTag(stringResource(R.string.credit_card_payment_row_icon_tag, pageTestKey, index)).size(iconSize)
        )
    } else Spacer(
        modifier = Modifier.width(iconSize)
    )
}
