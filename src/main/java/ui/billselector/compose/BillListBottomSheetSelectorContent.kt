/*
 * Draws a bill-selection bottom sheet with a header and close action, a paged list of bills, and
 * an add-bill button pinned at the bottom. Bills come from the view model's currentState as paging
 * data and are collected into LazyPagingItems. Content reads the refresh state and shows one of
 * three things: a blank centered box, an error view built by the mapper, or the list. Each row is
 * mapped with its index, and tapping it hands the original BillEntity back to the caller. The
 * append state can add one loading or error item after the rows.
 */
package ui.billselector.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import com.belrano.app.R
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.bills.BillsViewModel
import app.bills.FeatureStateHolder
import app.bills2.BillEntity
import app.error2.ErrorView
import app.core.common.ofResource
import app.locals.Palette
import app.ui.resources.dpToPx
import app.support.StringResources.textUnitResource as fontSizeResource
import app.ui.resources.pxToDp
import app.widgets.button.drawButton
import ui.modal.ModalBottomSheetHeader
import widgets.center
import widgets.text.Text as WidgetText
import widgets.text.SubtitleText as subtitleText

/**
 * The whole row is clickable and passes back the entity, not the UI model. Each test tag joins the
 * row's prefix with a fixed suffix, so tags stay distinct across rows.
 */
@Composable
private fun BillItemUiView(item: BillItemUi, bill: BillEntity, onBillItemClicked: (BillEntity) -> Unit) {
    Row(
        modifier = Modifier
            .background(Palette.background)
            .clickable { onBillItemClicked(bill) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 makes the text column take the width left over after the footer, which keeps
        // the footer at the row's end.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            WidgetText(
                text = item.title,
                modifier = Modifier
                    .testTag(item.testTagPrefix + stringResource(R.string.tag_content_nav_select_bill_item_title))
                    .fillMaxWidth(),
                color = Palette.textPrimary,
                fontSize = fontSizeResource(R.dimen.text_fontSize_text1),
                fontWeight = FontWeight.Bold
            )

            subtitleText(
                modifier = Modifier.testTag(item.testTagPrefix + stringResource(R.string.tag_content_nav_select_bill_item_subtitle)),
                text = item.subtitle,
                color = Palette.textSecondary,
                fontSize = 12.sp
            )
            // The third line is drawn only when detail is non-null.
            item.detail?.let { detail ->
                subtitleText(
                    modifier = Modifier.testTag(item.testTagPrefix + stringResource(R.string.tag_content_nav_select_bill_item_summary)),
                    text = detail,
                    color = Palette.textSecondary,
                    fontSize = 12.sp
                )
            }
        }

        WidgetText(
            text = item.footer,
            modifier = Modifier.testTag(item.testTagPrefix + stringResource(R.string.tag_content_nav_select_bill_item_footer)),
            color = Palette.textPrimary,
            fontSize = fontSizeResource(R.dimen.text_fontSize_text2),
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * By default it gets a Hilt-provided BillsViewModel, used only through FeatureStateHolder. Callers
 * may pass any other holder instead.
 */
@Composable
fun BillListBottomSheetSelectorContent(
    onBillItemClicked: (BillEntity) -> Unit,
    onCloseBottomSheet: () -> Unit,
    onAddBillClicked: () -> Unit,
    viewModel: FeatureStateHolder = hiltViewModel<BillsViewModel>()
) {
    val context = LocalContext.current
    // The mapper is kept across recompositions. It is not keyed on context, so a later context
    // change does not rebuild it.
    val mapper = remember { BillItemUiMapper(context) }
    // 95% of the screen height, truncated to whole pixels
    val sheetHeight = pxToDp((dpToPx(LocalConfiguration.current.screenHeightDp.dp) * 0.95).toInt())
    // This one LazyPagingItems supplies both the refresh state checked in Content and the append
    // state checked in List.
    val items = viewModel.currentState.collectAsLazyPagingItems()

    // The height is fixed, and the children stack as: header, divider, list area, divider, button
    // area.
    Column(
        modifier = Modifier.fillMaxWidth().height(sheetHeight)
    ) {
        ModalBottomSheetHeader (
            title = stringResource(R.string.bottom_sheet_title_select_bill),
            testTagResId = R.string.tag_modal_bottom_sheet_close_button,
            onCloseBottomSheet = onCloseBottomSheet
        )
        Divider()

        // Weight 1 gives the list all the height not used by the header, the dividers and the
        // button box. The button therefore stays at the bottom whether the list is short or long.
        Box(
            modifier = Modifier.weight(1f)
        ) {
            Content(mapper, items, onBillItemClicked)
        }

        Divider()

        Box(
            modifier = Modifier
                .background(Palette.surface)
                .padding(16.dp)
        ) {
            drawButton(testTag = stringResource(R.string.tag_content_nav_add_new_bill_button), sourceText = ofResource(R.string.caption_add_new_bill), onClick = onAddBillClicked)

        }
    }
}

@Composable
private fun Content(mapper: BillItemUiMapper, items: LazyPagingItems<BillEntity>, onBillItemClicked: (BillEntity) -> Unit) {
    // While refreshing, this shows an empty centered box with no indicator of its own. Any state
    // other than Loading or Error falls through to the list, including a finished load with zero
    // items.
    when (val state = items.loadState.refresh) {
        is LoadState.Loading -> center { }
        is LoadState.Error -> ErrorState(mapper, state.error)
        else -> List(mapper, items, onBillItemClicked)
    }
}

@Composable
private fun ErrorState(mapper: BillItemUiMapper, error: Throwable) =
    center {
        ErrorView(
            errorState = mapper.toErrorUiModel(error)
        )
    }

@Composable
private fun List(mapper: BillItemUiMapper, items: LazyPagingItems<BillEntity>, onBillItemClicked: (BillEntity) -> Unit) {
    LazyColumn(
        modifier = Modifier.fillMaxSize()
    ) {
        // One slot is made per itemCount. Reading items[index] may return null for a slot not yet
        // loaded, and such a slot draws nothing.
        items(items.itemCount) { index ->
            items[index]?.let { bill ->
                val uiItem = mapper.toUiModel(bill, index)
                // The index from this position is passed into the mapper, which ties the row's
                // test tags to its place in the list.
                BillItemUiView(uiItem, bill, onBillItemClicked)
            }
        }

        // Append state (bottom error/loading indicator)
        when (items.loadState.append) {
            is LoadState.Loading -> item(content = BillSelectorSingletons.lambda3)
            is LoadState.Error -> item(content = BillSelectorSingletons.lambda4)
            else -> Unit
        }
    }
}
