/*
 * Builds a bottom sheet for choosing a payee, with a header, a search field, a paged result list
 * and a footer button for adding a payee. Each search input goes to the view model, whose paging
 * flow is collected into LazyPagingItems and passed down to PayeesContent. PayeesContent uses the
 * refresh load state to choose between a spinner, an error view and the list, and the list uses
 * the append state to add a trailing spinner or warning icon. One remembered PayeeErrorMapper
 * turns each payee into its row model and each refresh error into a banner.
 */
package payee.selector

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ListItem
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.compose.foundation.clickable
import androidx.compose.ui.res.dimensionResource
import app.core.common.ofResource as textResource
import app.core.common.ofString
import app.error2.ErrorView as ErrorText
import app.locals.Palette as AppColors
import app.payee.selector.PayeeSearchContract as PayeeSelectorViewModel
import app.payee.selector.PayeeSearchViewModel as PayeeSelectorViewModelImpl
import app.payee.selector.PayeeSelectorItem as Payee
import app.support.StringResources.textUnitResource as dimenSpRes
import app.support.modifyIf as conditional
import app.support.setTestKey as withTestTag
import app.ui.resources.dpToPx
import app.ui.resources.pxToDp
import app.util.isNotNullOrEmpty
import app.widgets.button.drawPrimaryButton as PrimaryButton
import app.widgets.search.SearchView
import payee.item.PayeeItemUiState as PayeeItemUiModel
import ui.modal.ModalBottomSheetHeader as BottomSheetHeader
import widgets.center as CenteredBox
import widgets.text.SubtitleText
import widgets.text.TitleText
import com.belrano.app.R

@Composable
fun PayeeBottomSheetSelectorContent(
    onCloseBottomSheet: () -> Unit,
    onAddPayeeClicked: () -> Unit,
    onPayeeClicked: (Payee) -> Unit,
    viewModel: PayeeSelectorViewModel = hiltViewModel<PayeeSelectorViewModelImpl>()
) {
    val context = LocalContext.current
    // remember has no keys, so the mapper is built once with the first context and is kept across
    // recompositions.
    val mapper = remember { PayeeErrorMapper(context) }
    // For an 800 dp screen the sheet ends up about 760 dp tall, because 95% is taken in pixels and
    // toInt truncates before the value goes back to dp.
    val windowHeight = LocalConfiguration.current.screenHeightDp
    // The sheet takes 95% of the screen height, rounded down to whole pixels.
    val maxHeight = pxToDp((dpToPx(windowHeight.dp) * 0.95).toInt())

    // Both PayeesContent and PayeesList read load states from these items, so they must share this
    // one collected instance.
    val payeeItems = viewModel.getSearchResults().collectAsLazyPagingItems()

    // Keying on Unit runs this only on first composition, sending an initial query so results load
    // before the user types anything.
    LaunchedEffect(Unit) {
        viewModel.onQueryChanged(query = "")
    }

    Column(
        modifier = Modifier.fillMaxWidth().height(maxHeight)
    ) {

        BottomSheetHeader(stringResource(R.string.payee_selector_title), R.string.payee_selector_close, onCloseBottomSheet)

        Divider()

        Spacer(modifier = Modifier.height(16.dp))

        SearchView(
            textResource(R.string.payee_selector_search_hint),
            Modifier,
            testTag = stringResource(R.string.payee_selector_close),
            PaddingValues(horizontal = dimensionResource(R.dimen.dialog_padding_medium)),
            onQueryChange = { input -> viewModel.onQueryChanged(input) }
        )

        // The weight gives the list all height left over in the fixed-height column, which keeps
        // the footer button on screen however many rows there are.
        Box(modifier = Modifier.weight(1f)) {
            PayeesContent(mapper = mapper, payeeItems = payeeItems, onPayeeClicked = { onPayeeClicked(it) })
        }

        Divider()

        Box(modifier = Modifier.background(AppColors.footerBackground).padding(16.dp)) {
            PrimaryButton(
                text = stringResource(R.string.payee_selector_add).ofString(),
                testTag = stringResource(R.string.payee_selector_button_tag),
                onClick = onAddPayeeClicked
            )
        }
    }
}

@Composable
private fun PayeesContent(
    mapper: PayeeErrorMapper,
    payeeItems: LazyPagingItems<Payee>,
    onPayeeClicked: (Payee) -> Unit,
) {
    // Only the refresh state decides what fills the area, so each new query swaps the whole list
    // for the spinner until its first page arrives.
    val loadState = payeeItems.loadState.refresh
    when(loadState) {
        LoadState.Loading -> CenteredBox { CircularProgressIndicator(modifier = Modifier.padding(all = 16.dp)) }
        is LoadState.Error -> PayeeErrorState(mapper, (payeeItems.loadState.refresh as LoadState.Error).error)
        else -> PayeesList(mapper, payeeItems, onPayeeClicked)
    }

}

@Composable
private fun PayeesList(
    mapper: PayeeErrorMapper,
    payeeItems: LazyPagingItems<Payee>,
    onPayeeClicked: (Payee) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // Reading payeeItems[index] also tells the paging library which positions are in view, so further
        // pages load as the user scrolls.
        items(payeeItems.itemCount) { index ->
            val item = payeeItems[index]

            // Null entries are placeholders for rows that have not loaded yet, and they render
            // nothing. The row's index is passed to the mapper together with the payee.
            item?.let { currencyUnit ->
                PayeeListItem(mapper.toPayeeItem(currencyUnit, index), currencyUnit, onPayeeClicked)
            }
        }
        // This adds at most one extra row after the payees, a spinner while the next page loads or
        // a warning icon if it failed.
        when (payeeItems.loadState.append) {
            is LoadState.Loading -> item { CircularProgressIndicator(modifier = Modifier.padding(all = 16.dp)) }
            is LoadState.Error -> item {
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    modifier = Modifier.padding(all = 16.dp)
                )
            }
            else -> Unit
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun PayeeListItem(
    uiModel: PayeeItemUiModel,
    payee: Payee,
    onClick: (Payee) -> Unit
) {
    // When the subtitle is null or empty the lambda is null, so ListItem lays the row out without
    // a second line.
    val secondaryText: (@Composable () -> Unit)? = if (uiModel.subtitle.isNotNullOrEmpty()) {
        {
            SubtitleText(
                Modifier.withTestTag(uiModel.testKey + stringResource(R.string.tag_subtitle_suffix)).alpha(uiModel.alpha),
                uiModel.subtitle.orEmpty(),
                fontSize = dimenSpRes(R.dimen.text_size_body),
                color = AppColors.secondaryText,
                maxLines = 1
            )
        }
    } else {
        null
    }

    ListItem(
        modifier = Modifier
            .withTestTag(uiModel.testKey)
            .conditional(uiModel.clickable) {
                clickable { onClick(payee) }
            },
        secondaryText = secondaryText,
        text = {
            TitleText(
                text = uiModel.title,
                modifier = Modifier.withTestTag(uiModel.testKey + stringResource(R.string.tag_title_suffix)).alpha(uiModel.alpha),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    )
}

@Composable
private fun PayeeErrorState(mapper: PayeeErrorMapper, error: Throwable) {
    CenteredBox {
        // The mapper turns the refresh failure's throwable into the banner content shown in the
        // middle of the list area.
        ErrorText(mapper.buildErrorBanner(error))
    }
}
