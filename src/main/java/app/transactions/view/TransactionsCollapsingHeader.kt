/*
 * Builds the collapsing header of a general account's transaction screen in Compose from a single
 * GeneralAccount value, holding no state of its own. renderCollapsingHeader stacks its parts top
 * to bottom: the balance or a loader, the title, an optional product-state notice, the round
 * transaction buttons, the menu icon row, the more-info rows, an optional automatic-payment line,
 * an optional rewards card and an optional description slot. The two private helpers draw the
 * button row and the automatic-payment line. User input leaves only through the callbacks passed
 * in. Most test tags are built from the resolved title string, so each element of one header can
 * be told apart from those of another.
 */
package app.transactions.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.belrano.app.R
import app.accounts.ui.AccountUiModel.General as GeneralAccount
import app.accounts.ui.AutomaticPaymentSection
import app.accounts.ui.MenuAction
import app.accounts.ui.ProductStateItem
import app.accounts.ui.RewardsUiState
import app.accounts.ui.TransactionButtonItem
import app.locals.CompositionLocals
import app.locals.Palette
import androidx.compose.ui.res.dimensionResource
import app.support.StringResources.textUnitResource as fontDimen
import androidx.compose.ui.res.stringResource
import app.support.setTestKey as testTag
import app.ui.amount.amountEditText
import ui.productstate.ProductStateView
import icon.CircularIcon
import java.util.Locale
import link.Link as LinkText
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.listItemView
import loading.Loader
import widgets.text.SubtitleText as subtitleText
import widgets.text.SubtitleAnnotatedText
import widgets.text.TitleText as valueText

/**
 * Draws the automatic-payment line. On the left, an icon and title sit above an indented subtitle.
 * An optional link is pushed to the right edge. section is used only to format the three test
 * tags, and a click on the link hands its TransactionButtonItem to onClick.
 */
@Composable
private fun renderAutomaticPayment(
    it: AutomaticPaymentSection,
    section: String,
    onClick: (TransactionButtonItem) -> Unit,
) {
    val mod = Modifier
        .fillMaxWidth()
        .padding(horizontal = dimensionResource(R.dimen.listItemViewHorizontalMargin))

    Row(modifier = mod) {
        Column {
            Row {
                CircularIcon(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(top = 2.dp),
                    color = it.iconColor
                )
                Spacer(Modifier.width(4.dp))

                SubtitleAnnotatedText(
                    modifier = Modifier.testTag(stringResource(R.string.section_s_item_automatic_payment_title, section)),
                    text = it.title,
                    fontSize = 14.sp
                )
            }

            subtitleText(
                text = it.subtitle,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .testTag(stringResource(R.string.section_s_item_automatic_payment_subtitle, section)),
                fontSize = 14.sp
            )
        }

        // The weighted spacer takes all leftover width in the row, so the link sits at the end
        // edge rather than directly after the text column.
        Spacer(
            modifier = Modifier.weight(1f)
        )

        // With no button item, the line shows only the icon and text and has nothing clickable.
        it.transactionButtonItem?.let { button ->
            val mod = Modifier
                .align(Alignment.CenterVertically)
                .testTag(stringResource(R.string.section_s_item_automatic_payment_button_s, section))
            LinkText(
                modifier = mod,
                text = stringResource(button.textResId),
                fontSize = 14.sp,
                onClick = { onClick(button) }
            )
        }
    }
}


/**
 * Lays out the round transaction buttons in one centred row with 12dp gaps. Every button receives
 * the same test tag, formatted from testKey, and forwards its own item to onClick.
 */
@Composable
private fun renderTransactionButtons(
    buttonItems: List<TransactionButtonItem>,
    onClick: (TransactionButtonItem) -> Unit,
    testKey: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally)
    ) {
        // With two or more buttons, each gets equal weight and they share the width. For example,
        // two buttons each take half of what remains after the 12dp gap. A single button keeps its
        // natural size and is centred by the arrangement.
        val modifier = if (buttonItems.size > 1) Modifier.weight(weight = 1f) else Modifier
        buttonItems.forEach {
            TransactionRoundButton(
                modifier = modifier,
                testTag = stringResource(R.string.section_s_transaction_button, testKey),
                item = it,
                onItemClick = onClick
            )
        }
    }
}

/**
 * Public entry point for the header. loading swaps the amount display for a Loader tagged with
 * titleRes. The order of the children below is the order they appear on screen.
 */
@Composable
fun renderCollapsingHeader(
    titleRes: Int,
    loading: Boolean = false,
    state: GeneralAccount,
    onClickMenuItem: (MenuAction) -> Unit,
    onClickButton: (TransactionButtonItem) -> Unit,
    onRewardClick: (state: GeneralAccount) -> Unit,
) {
    val backColor = Palette.background
    // The opaque background together with zIndex(1f) makes the header draw above siblings left at
    // the default zIndex of 0 in the same parent, with nothing showing through it.
    Column(
        modifier = Modifier.background(backColor).fillMaxWidth().zIndex(1f),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An intrinsic max height gives the box a definite height, so the loader's fillMaxHeight
        // has a bound to fill instead of an unbounded constraint.
        Box(modifier = Modifier.height(IntrinsicSize.Max)) {
            if (loading) {
                Box(modifier = Modifier.fillMaxHeight()) {
                    Loader(tagRes = titleRes)
                }
            } else {
                // Read-only display of the balance. isEditable is false, so the amount field is
                // only shown here and never edited.
                amountEditText(
                    amountLabel = stringResource(titleRes),
                    balance = state.balance,
                    isEditable = false,
                    fontSize = 48.sp,
                    fontWeight = FontWeight.Bold,
                    contentPadding = PaddingValues(start = 4.dp, top = 4.dp, end = 4.dp),
                    currencyFontSize = 24.sp,
                    enableFlowIndicator = true
                )
            }
        }

        Spacer(modifier = Modifier.height(5.dp))

        subtitleText(
            text = state.title,
            modifier = Modifier.testTag("${stringResource(titleRes)}.${stringResource(R.string.more_info)}"),
            fontSize = 16.sp
        )

        // Only the ProductStateBase variant produces a notice. A null state, or any other
        // ProductStateItem kind, adds nothing here.
        state.suspendedUiState?.let {
            if (it is ProductStateItem.ProductStateBase) {
                val modif = Modifier.padding(horizontal = 16.dp, vertical = 16.dp)
                ProductStateView(modif, it.productStateInfo)
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        renderTransactionButtons(
            buttonItems = state.transactionButtonItems,
            onClick = onClickButton,
            testKey = stringResource(titleRes)
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // The index is passed so that each menu button can be told apart. elementAt works on
            // any Iterable, so actions need not be a List.
            for (index in 0 until state.menuSet.actions.size) {
                TransactionActionMenuIconButton(
                    titleRes,
                    index,
                    state.menuSet.actions.elementAt(index),
                    30.dp,
                    Palette.textPrimary,
                    onClickMenuItem
                )
            }
        }

        state.moreInfoList.forEach {
            // For example, if titleRes resolves to "Checking" and the item key is "rate", the row
            // key is "Checking.rate". The value tag then appends the more_info_value_suffix string
            // to that key.
            val key = "${stringResource(titleRes)}.${it.key}"
            listItemView(
                modifier = Modifier.padding(
                    top = dimensionResource(R.dimen.listItemViewVerticalMargin),
                    start = dimensionResource(R.dimen.listItemViewHorizontalMargin),
                    end = dimensionResource(R.dimen.listItemViewHorizontalMargin),
                ),
                key = key,
                text = TextSpec.TitleText(it.title, subtitle = it.subtitle.ifEmpty { null }),
                trailingAccessory = ListItemAccessory.ComposableView {
                    Row(modifier = Modifier.defaultMinSize()) {
                        valueText(
                            testTag = key + stringResource(R.string.more_info_value_suffix),
                            text = it.value,
                            fontSize = fontDimen(R.dimen.moreInfoValueTextSize)
                        )
                    }
                }
            )
        }

        // The section appears only when the state carries one, and an 8dp spacer separates it from
        // the rows above it.
        state.automaticPaymentSection?.let { paymentSection ->
            Spacer(modifier = Modifier.height(8.dp))
            val key = stringResource(titleRes)
            renderAutomaticPayment(
                it = paymentSection,
                section = key,
                onClick = { paymentSection.transactionButtonItem?.let { button -> onClickButton(button) } }
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        (state.rewardsUiState as? RewardsUiState.Item)?.let {
            Row(
                modifier = Modifier
                    .background(Palette.cardBackground)
                    .padding(
                        top = dimensionResource(R.dimen.listItemViewVerticalMargin),
                        start = dimensionResource(R.dimen.listItemViewHorizontalMargin),
                        end = dimensionResource(R.dimen.listItemViewHorizontalMargin),
                        bottom = dimensionResource(R.dimen.listItemViewVerticalMargin),
                    )
                    .fillMaxWidth()
            ) {
                // The balance is always formatted with two decimals using the default locale. For
                // example, 12.5 becomes "12.50", or "12,50" in a locale that uses a decimal comma.
                // It is appended straight after the label text, with no separator added here.
                val balanceText = stringResource(R.string.your_current_balance) +
                        String.format(Locale.getDefault(), "%.2f", it.balance)
                val mod = Modifier.testTag(R.string.rewardsBalanceKey)
                Text(
                    text = balanceText,
                    modifier = mod,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // The rewards row has a fixed key and title. The terms link is attached as a
                // trailing accessory only when canRedeem is true. Otherwise the accessory is null,
                // and clicking the link passes the whole account state to onRewardClick.
                listItemView(
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.listItemViewStartMargin)),
                    key = stringResource(R.string.rewardsItemKey),
                    text = TextSpec.TitleText(stringResource(R.string.rewards)),
                    trailingAccessory = if (it.canRedeem) ListItemAccessory.ComposableView {
                        LinkText(
                            modifier = Modifier.testTag(R.string.rewardsLinkKey),
                            text = stringResource(R.string.rewardsTermsAndConditions),
                            style = MaterialTheme.typography.h5,
                            onClick = { onRewardClick(state) }
                        )
                    } else null
                )
            }
        }

        // description is a composable lambda invoked in place. Its trailing 5dp spacer is added
        // only when a description exists.
        state.description?.let { description ->
            description()
            Spacer(modifier = Modifier.height(5.dp))
        }
    }
}
