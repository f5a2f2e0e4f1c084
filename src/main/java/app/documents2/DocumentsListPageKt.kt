/*
 * Renders a paged list of documents driven by a presenter, with an optional filter bar and a
 * bottom sheet. DocumentsListPage collects the presenter's flows (paging data, filter state, title
 * and sheet state) and hands the paging items to Content. Content chooses a loader, an error view
 * or the list from the refresh load state. List draws each loaded row with DocumentItemView and
 * adds a footer that depends on the append load state. Taps on rows, filters, the back action and
 * the sheet all call back into the presenter.
 */
package app.documents2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.documents.errors.DocumentItemUiStates
import app.documents.errors.EmptyDocumentsErrorState
import app.documents.errors.GeneralDocumentsErrorState
import app.error2.ErrorView
import app.error3.ContentNotFoundError
import app.filter.FilterView
import app.locals.Palette
import app.core.common.ofString
import androidx.compose.ui.platform.testTag
import app.bottomsheet.BottomSheetState
import app.filter.FilterItemUiState
import app.support.StringResources.textUnitResource as dimenSp
import app.ui.base.basePage as BasePage
import belrano.widgets.loading.BVLoader as BVLoaderView
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import ui.appbar.TitleAppBar as BVAppBar
import widgets.text.Text
import ui.appbar.ClickAction
import widgets.InsetScaffold
import widgets.Center
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import com.belrano.app.R

@Composable
fun DocumentsListPage(presenter: DocumentsListPresenter) {
    // The context is read here so the effect below can cast it to FragmentActivity. Showing a
    // sheet from any other context throws ClassCastException.
    val context = LocalContext.current
    // LazyPagingItems recomposes as pages arrive. Its loadState drives both the Content switch and
    // the footer in List.
    val pagingItems = presenter.bankStatements.collectAsLazyPagingItems()
    // This is kept as a State and read through .value inside the Column. A null value hides the
    // filter bar and its divider.
    val sheetItemsState = presenter.sheetItems.collectAsState()
    val title by presenter.title.collectAsState()

    // Only a BottomSheetState value opens a sheet, because the safe cast ignores null and any
    // other type. The effect is keyed on this value, so publishing a value equal to the current
    // one does not relaunch it or reopen the sheet.
    val dialogState by presenter.documentSheet.collectAsState()

    // Shows the bottom sheet whenever the presenter publishes a dialog state
    LaunchedEffect(dialogState) {
        (dialogState as? BottomSheetState)?.let { sheetState ->
            BVBottomSheetSingleChoiceDialogFragment.newInstance(
                sheetState.key,
                sheetState.title,
                sheetState.items.filterIsInstance<BottomSheetItem>()
            ).showDialog(
                context as FragmentActivity,
                onDismiss = { presenter.onRefresh() },
                onClick = { item -> presenter.onSheetItemSelected(item) }
            )
        }
    }

    BasePage(presenter = presenter, false) {
        InsetScaffold(
            modifier = Modifier.systemBarsPadding().fillMaxSize(),
            topBar = {
                BVAppBar(
                    title = title.ofString(),
                    R.string.documents_error_description,
                    ClickAction.BackAction { presenter.onRetry() }
                )
            }
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                // filterIsInstance drops any selected filter that is not a FilterItemUiState
                // before it reaches FilterView.
                sheetItemsState.value?.let { filterState ->
                    FilterView(
                        selected = filterState.filterButtonUiState,
                        filterItems = filterState.selectedFilters.filterIsInstance<FilterItemUiState>(),
                        modifier = Modifier
                            .background(Palette.surfaceColor())
                            .padding(16.dp),
                        onClear = { presenter.onClose() },
                        onItemClick = { presenter.onClose() }
                    )
                    Divider(color = Palette.dividerColor())
                }
                // weight(1f) gives Content only the height left under the optional filter bar, so
                // the list scrolls inside that space.
                Box(modifier = Modifier.weight(1f)) {
                    Content(lazyPagingItems = pagingItems, onDocumentClick = presenter::onDocumentSelected)
                }
            }
        }
    }
}

@Composable
private fun Content(
    lazyPagingItems: LazyPagingItems<DocumentItemUiStates>,
    onDocumentClick: (item: DocumentItemUiStates) -> Unit
) {
    // Loading shows the centred loader, Error shows ErrorState, and every other state shows the
    // list. A refresh error replaces the whole list, even if items were loaded before.
    when (val state = lazyPagingItems.loadState.refresh) {
        LoadState.Loading -> Center {
            BVLoaderView()
        }
        is LoadState.Error -> ErrorState(state.error)
        else -> List(lazyPagingItems, onDocumentClick)
    }
}

@Composable
private fun ErrorState(error: Throwable) {
    // Only a ContentNotFoundError maps to the empty-documents state. Every other throwable gets
    // the general error state.
    val errorState = if (error is ContentNotFoundError) {
        EmptyDocumentsErrorState.instance
    } else {
        GeneralDocumentsErrorState.instance
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        ErrorView(errorState = errorState)
    }
}

@Composable
private fun List(
    lazyPagingItems: LazyPagingItems<DocumentItemUiStates>,
    onDocumentClick: (item: DocumentItemUiStates) -> Unit
) {
    LazyColumn(modifier = Modifier.fillMaxHeight()) {
        // itemCount can include placeholders. Indexing into lazyPagingItems also lets Paging load
        // more pages as rows near the end are reached. A null placeholder renders nothing for its
        // slot.
        items(lazyPagingItems.itemCount) { index ->
            lazyPagingItems[index]?.let { item ->
                DocumentItemView(
                    id = index,
                    item = item,
                    onClick = onDocumentClick
                )
            }
        }

        // The append state adds at most one trailing row: one footer while the next page loads,
        // another when it fails, and nothing otherwise.
        when (lazyPagingItems.loadState.append) {
            is LoadState.Loading -> item { DocumentsListComposables.lambda3(this) }
            is LoadState.Error -> item { DocumentsListComposables.lambda4(this) }
            else -> Unit
        }
    }
}

@Composable
private fun DocumentItemView(
    id: Int,
    item: DocumentItemUiStates,
    onClick: (item: DocumentItemUiStates) -> Unit
) {
    // The tag resource is formatted with the row index. Then the title or subtitle suffix is
    // appended, so row 3 gets the formatted tag for 3 followed by the title suffix.
    val reference = stringResource(R.string.documents_item_tag, id)

    Column(
        modifier = Modifier
            .background(Palette.surfaceColor())
            .clickable { onClick(item) }
            .padding(vertical = 16.dp, horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = item.title,
            modifier = Modifier
                .testTag(reference + stringResource(R.string.tag_title_suffix))
                .fillMaxWidth(),
            color = Palette.textColor(),
            fontSize = dimenSp(R.dimen.text_size_medium),
            fontWeight = FontWeight.Normal,
        )
        // When subtitle is null, only the title line is drawn and the row gets shorter.
        item.subtitle?.let { subtitle ->
            Text(
                text = subtitle,
                modifier = Modifier
                    .testTag(reference + stringResource(R.string.tag_subtitle_suffix)),
                color = Palette.secondaryTextColor(),
                fontSize = 12.sp,
            )
        }
    }
}
