/*
 * Renders a home-screen product card as a shadowed, rounded column. The card shows a title, then
 * an optional balance and subtitle, a banner for ordered or shipped debit cards, dormancy and
 * suspension notices, a divider, and one row per item. HomeCardListItem builds all of this from
 * one HomeListItemCardUIState and sends item clicks and banner activation up through its two
 * callbacks. HomeListItem draws each row, and DebitCardBanner draws the banner. Test tags are made
 * by appending string resources to the card's testKey, so the rows of one card share a prefix and
 * differ only by their index.
 */
package app.offers3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locals.Palette
import app.products.DebitCardBannerState
import app.products.HomeCard
import app.products.HomeListItemState
import androidx.compose.ui.res.dimensionResource
import app.support.StringResources.textUnitResource as fontSizeRes
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import app.widgets.ActionButton
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.listItemView
import com.belrano.app.R
import com.belrano.app.widgets.expandable.ExpandableView as Expandable
import ui.productstate.ProductStateView
import widgets.text.SubtitleText as subtitleText
import widgets.text.TitleText as titleText

/**
 * Each optional section is drawn only when its state field is non-null. A null field takes no
 * space, including the spacer that would come before it.
 */
@Composable
fun HomeCardListItem(
    state: HomeCard.HomeListItemCardUIState,
    modifier: Modifier = Modifier,
    onClickItem: (HomeListItemState) -> Unit,
    onActivateCardClick: (DebitCardBannerState.OrderedOrShipped) -> Unit,
) {
    // The shadow and the clip use the same 5dp corner shape. Only top padding is added here, so
    // every child sets its own horizontal padding.
    Column(
        modifier = modifier
            .testTag(state.testKey)
            .shadow(1.dp, RoundedCornerShape(5.dp))
            .background(Palette.surface)
            .clip(RoundedCornerShape(5.dp))
            .defaultMinSize()
            .padding(top = dimensionResource(R.dimen.small_margin)),
    ) {

        // The title's text, size and colour all come from state.title. Its tag is testKey plus
        // product_title_tag.
        titleText(
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.small_margin)),
            testTag = state.testKey + stringResource(R.string.product_title_tag),
            text = state.title.text,
            fontSize = state.title.size,
            color = state.title.color,
        )

        state.balance?.let { balance ->
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.small_half_margin)))
            // Unlike the title, the balance passes no size or colour, so titleText's defaults
            // apply.
            titleText(
                modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.small_margin)),
                testTag = state.testKey + stringResource(R.string.product_balance_tag),
                text = balance,
            )
        }

        state.subtitle?.let { subtitle ->
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.small_half_margin)))
            Box(modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.small_margin))) {
                subtitleText(text = subtitle.text,
                    testTag = state.testKey + stringResource(R.string.product_message_tag),
                    fontSize = subtitle.size,
                    color = subtitle.color)
            }
        }

        // Only the OrderedOrShipped state shows a banner, and every other banner state draws
        // nothing. The click hands the same cardState back to the caller.
        when (val cardState = state.debitCardBannerUiState) {
            is DebitCardBannerState.OrderedOrShipped -> {
                Box(modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.small_margin))) {
                    // DebitCardBanner attaches this callback only to a shipped card's button. For
                    // a card that is ordered but not shipped, onActivateCardClick is never called.
                    DebitCardBanner(cardState) {
                        onActivateCardClick(cardState)
                    }
                }
            }

            else  -> {  }
        }

        // If both dormancyInfo and suspendedInfo are set, both notices are stacked, with dormancy
        // first.
        state.dormancyInfo?.let {
            Box(modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.small_margin))) {
                ProductStateView(productStateInfo = it)
            }
        }

        state.suspendedInfo?.let {
            Box(modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.small_margin))) {
                ProductStateView(productStateInfo = it)
            }
        }

        // The divider separates the header from the rows and is drawn even when items is empty.
        Divider(
            modifier = Modifier.fillMaxWidth().padding(top = dimensionResource(R.dimen.small_padding))
        )

        // The rows are built once in this lambda, so the same content appears whether or not it is
        // wrapped in Expandable. Each row gets its list index for its test tags.
        val listContent: @Composable () -> Unit = {
            state.items.forEachIndexed { i, item ->
                HomeListItem(state.testKey, item, i, onClickItem)
            }
        }

        // Without an expandable behavior the items are shown directly
        state.expendableBehavior?.let { behavior ->
            Expandable(behavior, content = {
                Column(modifier = Modifier.defaultMinSize()) {
                    listContent()
                }
            })
        } ?: run {
            listContent()
        }
    }
}

/**
 * itemKey is the same for every row of a card. Per-row tags add "_" and the index. For example,
 * testKey "k" and i = 2 give the balance tag "k" + product_state_info + "_2" + credit_card_title.
 */
@Composable
private fun HomeListItem(keyPrefix: String, item: HomeListItemState, i: Int, onClickItem: (HomeListItemState) -> Unit) {
    val itemKey = keyPrefix + stringResource(R.string.product_state_info)
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight()
    ) {
        // Clicking anywhere on the row reports the whole item through onClickItem. suffixIndex
        // receives the same index that the test tags use.
        listItemView(
            modifier = Modifier.padding(dimensionResource(R.dimen.small_margin)),
            key = itemKey,
            text = TextSpec.TitleText(text = item.title, textFontWeight = FontWeight.Bold),
            leadingAccessory = ListItemAccessory.Resource(item.icon),
            trailingAccessory = ListItemAccessory.ComposableView(content = {
                Row(modifier = Modifier.defaultMinSize()) {
                    // The trailing balance uses the title_1 text size, whatever font size is set
                    // elsewhere.
                    titleText(
                        testTag = itemKey + "_" + i + stringResource(R.string.credit_card_title),
                        text = item.balance,
                        fontSize = fontSizeRes(R.dimen.title_1_text_size),
                    )
                    Image(
                        painter = painterResource(R.drawable.next_arrow),
                        contentDescription = "",
                        modifier = Modifier.testTag(itemKey + "_" + i + stringResource(R.string.credit_card_next)),
                    )
                }
            }),
            suffixIndex = i,
            onClick = { onClickItem(item) },
        )
        // A subtitle adds a divider and a spacer above and below the text. Without one, the row
        // ends at the list item.
        item.subtitle?.let { subtitle ->
            Divider(modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(R.dimen.small_padding)))
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.small_margin)))
            subtitleText(
                modifier = Modifier
                    .testTag(itemKey + "_" + i + stringResource(R.string.target_set_up))
                    .padding(horizontal = dimensionResource(R.dimen.small_margin)),
                text = subtitle,
                fontSize = fontSizeRes(R.dimen.body_2_text_size),
                color = Palette.textSecondary,
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.small_margin)))
        }
    }
}

/**
 * The title comes from titleHtml and is drawn as HTML at 14sp with a 20sp line height. The action
 * button is built only when isShipped is true. Otherwise it is null, and onClick is never
 * attached. The key is one fixed string resource, so every banner shares it.
 */
@Composable
private fun DebitCardBanner(state: DebitCardBannerState.OrderedOrShipped, onClick: () -> Unit) =
    listItemView(
        modifier = Modifier.padding(top = dimensionResource(R.dimen.small_margin)),
        key = stringResource(R.string.transfers_classic_transfer_popup_no_thanks),
        text = with (state) { TextSpec.HtmlText(text = titleHtml, fontSize = 14.sp, textColor = Palette.textSecondary, lineHeight = 20.sp) },
        leadingAccessory = ListItemAccessory.Resource(R.drawable.ic_next_arrow),
        verticalAlignment = Alignment.Top,
        actionButton =
        if (state.isShipped) ActionButton(stringResource(R.string.next), TextAlign.End, 16.sp, onClick)
        else null,
    )
