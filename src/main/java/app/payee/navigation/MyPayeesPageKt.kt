/*
 * Builds the payee list screen in Compose from four presenter streams: header texts, the load
 * state that may carry a payee's actions, the paged payee items and the dialog state. MyPayeesPage
 * collects these and opens a bottom sheet of actions when a payee's actions arrive. Inside the
 * base page it lays out the app bar, the search field and PayeeStateHandler. PayeeStateHandler
 * shows a loader, one of two empty states, or the list, judged by the paging refresh state and the
 * first loaded item. Taps, queries and sheet choices go back to the presenter as callbacks.
 */
package app.payee.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.core.common.AsyncState
import app.core.common.ofResource
import app.core.common.ofString
import app.dialog.DialogView as ConfigDialog
import app.locals.TextStyles
import app.payee.list.PayeeListItem
import app.payee.section.PayeesList as payeesList
import app.ui.base.basePage
import app.widgets.search.SearchAction
import app.widgets.search.SearchView
import billing.PayeeEntity
import belrano.widgets.loading.BVLoader
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import emptystate.EmptyState
import emptystate.NoContentView
import emptystate.AnnotatedNoContentView
import widgets.Center
import widgets.InsetScaffold
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction.BackAction
import com.belrano.app.widgets.bottomSheet.BottomSheetItem

@Composable
internal fun MyPayeesPage(presenter: PayeeListContract) {
    val listState by presenter.headerState.collectAsState()
    val loadState by presenter.loadingState.collectAsState()
    // The paged items come from sharedEvents and feed PayeeStateHandler; the other three streams
    // are read as plain Compose state.
    val payees = presenter.sharedEvents.collectAsLazyPagingItems()
    val filterState by presenter.pageState.collectAsState()
    val context = LocalContext.current
    // Keyed on loadState, so the effect restarts each time a new state object arrives. A Data
    // state whose payload is null opens no sheet.
    LaunchedEffect(loadState) {
        if (loadState is AsyncState.Data) {
            val payeeAction = loadState.data
            if (payeeAction != null) {
                // The sheet title comes from the header's subtitleResId, and a payee with a null
                // name gets an empty string. The cast needs the host context to be a
                // FragmentActivity, otherwise it throws. Dismissing the sheet reloads payees
                // through fetchPayees, and a chosen item sends its id and the payee to
                // onPayeeActionSelected.
                BVBottomSheetSingleChoiceDialogFragment
                    .Companion.newInstance(
                        listState.subtitleResId,
                        payeeAction.payee.name ?: "",
                        payeeAction.actions.map { BottomSheetItem.forActionInfo(it, context) },
                    ).showDialog(
                        context as FragmentActivity,
                        onDismiss = presenter::fetchPayees,
                        { item ->
                            presenter.onPayeeActionSelected(item.id, payeeAction.payee)
                        },
                    )
            }
        }
    }
    basePage(presenter, false, tag = "MyPayeesPage") {
        InsetScaffold(
            Modifier.statusBarsPadding().navigationBarsPadding(),
            topBar = {
                BVAppBar(
                    title = listState.title.ofString(),
                    testKeyResId = listState.key,
                    action = BackAction { presenter.pop() },
                )
            },
        ) {
            Column(
                modifier =
                    Modifier
                        .padding(it)
                        .padding(vertical = dimensionResource(R.dimen.margin2x)),
            ) {
                // The search field's clear action is a button wired to addPayee, and each query
                // change is forwarded to onQueryChanged.
                SearchView(
                    hint = R.string.payees_search_placeholder.ofResource(),
                    modifier = Modifier,
                    testTag = stringResource(listState.key),
                    contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.margin2x)),
                    clearAction = SearchAction.Button { presenter.addPayee() },
                    onQueryChange = { input -> presenter.onQueryChanged(input) },
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.margin2x)))
                // Row taps select a payee, while the option control asks the presenter for that
                // payee's actions, which later come back through loadState to open the sheet
                // above.
                PayeeStateHandler(
                    labelResId = listState.key,
                    payees = payees,
                    refreshPayeeList = presenter::onRetry,
                    onAddPayee = presenter::addPayee,
                    onPayeeSelected = { payee -> presenter.onPayeeSelected(payee) },
                    onPayeeEdit = { payee -> presenter.showPayeeActions(payee) },
                    onLoadFailed = presenter::resetSelection,
                )
            }
        }
    }
    // Drawn outside basePage, so the dialog depends only on filterState. Its action and dismiss
    // handlers are built from that same state.
    ConfigDialog(
        filterState,
        presenter.createActionHandler(filterState),
        presenter.createDismissHandler(filterState),
    )
}

@Composable
private fun NoContainsPayee(
    labelResId: Int,
    onAdd: () -> Unit,
) {
    // Shown when the first paged item says no payees exist; its button starts adding a payee.
    NoContentView(
        icon = R.drawable.no_payees_empty_state,
        title = R.string.no_payees_empty_state_title,
        subtitle = stringResource(R.string.no_payees_empty_state_description),
        buttonRes = R.string.no_payees_empty_state_cta,
        tags = EmptyState.AddPayee(labelResId),
        onClick = onAdd,
    )
}

@Composable
private fun NoPayeesFound(
    labelResId: Int,
    query: String,
    isAddPayeeAvailable: Boolean,
    onAdd: () -> Unit,
) {
    // Example: for the query ann the subtitle becomes the no-results text, a space, "ann" in
    // quotes styled with TextStyles.body, a space, then the search subtitle. When
    // isAddPayeeAvailable is false, both buttonRes and onClick are passed as null.
    AnnotatedNoContentView(
        icon = R.drawable.empty_search_state,
        title = R.string.search_results_title,
        subtitle =
            buildAnnotatedString {
                append("${stringResource(R.string.not_results_title)} ")
                withStyle(TextStyles.body) {
                    append("\"$query\"")
                }
                append(" ${stringResource(R.string.search_results_subtitle)}")
            },
        buttonRes = R.string.no_payees_empty_state_cta.takeIf { isAddPayeeAvailable },
        tags = EmptyState.NoFoundPayees(labelResId),
        onClick = onAdd.takeIf { isAddPayeeAvailable },
    )
}

@Composable
private fun PayeeStateHandler(
    labelResId: Int,
    payees: LazyPagingItems<PayeeListItem>,
    refreshPayeeList: () -> Unit,
    onAddPayee: () -> Unit,
    onPayeeSelected: (PayeeEntity) -> Unit,
    onPayeeEdit: (PayeeEntity) -> Unit,
    onLoadFailed: () -> Unit,
) {
    // The first loaded item doubles as an empty-state marker. It is null while nothing is loaded,
    // which counts as neither empty case.
    val emptyState = payees.itemSnapshotList.firstOrNull()
    // Only the refresh load is checked, so loading more pages at the end does not bring up the
    // loader.
    val loading = payees.loadState.refresh is LoadState.Loading
    val noContainsPayees = emptyState is PayeeListItem.NoContainPayee
    val noFoundPayee = emptyState is PayeeListItem.NoFoundPayee

    AnimatedVisibility(
        visible = loading,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Loader height is 7% of the screen height
        val loaderHeight = (LocalConfiguration.current.screenHeightDp * 0.07).toFloat().dp
        // Example: on an 800 dp tall screen the loader is 56 dp.
        Center {
            BVLoader(loaderSize = loaderHeight, labelRes = labelResId)
        }
    }
    // This visibility ignores loading, so a marker item left from an earlier page keeps its empty
    // view on screen next to the loader during a refresh.
    AnimatedVisibility(
        visible = noContainsPayees || noFoundPayee,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // No payees at all, or no payees matching the search
        when (emptyState) {
            // NoContainPayee is matched by equality, while NoFoundPayee is matched by type so its
            // query and flag can be read. The else branch draws nothing while the block fades out
            // after the first item has stopped being a marker.
            PayeeListItem.NoContainPayee -> NoContainsPayee(labelResId, onAddPayee)
            is PayeeListItem.NoFoundPayee ->
                NoPayeesFound(
                    labelResId = labelResId,
                    query = emptyState.query.orEmpty(),
                    isAddPayeeAvailable = emptyState.isAddPayeeAvailable,
                    onAdd = onAddPayee,
                )
            else -> Unit
        }
    }

    // The list appears only when neither the loader nor an empty state applies, so the three
    // blocks never show the list together with either of the others.
    AnimatedVisibility(
        visible = !loading && !noContainsPayees && !noFoundPayee,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Pull-to-refresh calls onRetry on the presenter, and list load errors call
        // resetSelection.
        payeesList(
            payeesList = payees,
            onRefresh = refreshPayeeList,
            onPayeeOptionClicked = onPayeeEdit,
            onPayeeClicked = onPayeeSelected,
            onError = onLoadFailed,
        )
    }
}
