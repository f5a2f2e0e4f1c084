/*
 * Renders a paged transactions screen: pull-to-refresh wraps a scaffold with an optional app bar,
 * a collapsing header picked by the app bar state's type, and a lazy list. The presenter supplies
 * every flow (app bar state, paged entries, refreshing flag, filters flag) and takes back
 * navigation, refresh, header actions and search queries through its callbacks. The first entry of
 * the paging snapshot acts as a marker. Resource, Default and Hidden become empty-state views in
 * transactionBodyListHandler, and Row entries become list items. Load states add a loader or an
 * error row, followed by a trailing spacer.
 */
package app.transactions.view

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.belrano.app.R
import app.accounts.ui.AccountUiModel as TransactionAppBarUiState
import app.accounts.ui.CategoryLabel as TransactionListEntry
import app.core.common.ofResource
import app.core.common.ofString
import app.locals.Palette
import app.payments.navigation.PaymentFlowContract
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import app.support.StringResources.textUnitResource as textSizeOf
import app.transaction.TransactionListItem
import app.ui.base.basePage
import app.widgets.pulltorefresh.DragOrSwipeToRefresh
import app.widgets.search.SearchView
import emptystate.EmptyState
import emptystate.NoContentView
import ui.appbar.TitleAppBar as AppBar
import ui.appbar.ClickAction
import widgets.Center
import widgets.CollapsingLayout
import widgets.InsetScaffold
import loading.Loader
import widgets.text.TitleText as titleText

/**
 * The opt-in is needed for stickyHeader, which pins the search view above the list.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TransactionsView(
	@StringRes title: Int,
	presenter: PaymentFlowContract,
	shouldDisplayAppBar: Boolean = true
) {
	// This runs on every recomposition of this composable, not once, and passes the resolved title
	// text rather than the resource id.
	presenter.updateAmount(stringResource(title))
	val appBarState by presenter.observeFormState().collectAsState()
	val transactionList = presenter.getNavigationChannel().collectAsLazyPagingItems()
	val listState = rememberLazyListState()
	val isRefreshing by presenter.observeSendState().collectAsState()
	val hasActiveFilters by presenter.observeErrorState().collectAsState()

	// Only the first snapshot entry is checked, because the marker entries are expected to arrive
	// as the sole first item. An empty snapshot gives null, so isValidList is true and the search
	// header shows.
	val firstEntry = transactionList.itemSnapshotList.firstOrNull()
	// Resource and Default hide the search header. Hidden keeps it, so after a query finds nothing
	// the user can still edit the query.
	val isValidList =
		if (firstEntry is TransactionListEntry.Resource
			|| firstEntry == TransactionListEntry.Default
		) {
			false
		} else {
			true
		}

	basePage(presenter = presenter) {
		DragOrSwipeToRefresh(
			onRefresh = presenter::dismiss,
			refreshing = isRefreshing
		) {
			InsetScaffold(
				modifier = Modifier.statusBarsPadding(),
				topBar = {
					if (shouldDisplayAppBar) {
						AppBar(
							title = appBarState.title.ofString(),
							testKeyResId = title,
							action = ClickAction.BackAction(presenter::pop)
						)
					}
				},
			) { padding ->
				CollapsingLayout(
					collapsingHeader = {
						when (val appBar = appBarState) {
							is TransactionAppBarUiState.General -> {
								// A General state gets the title id, the filters flag and three
								// presenter callbacks. Any state type other than General or
								// Employee renders no header at all.
								renderCollapsingHeader(
									title, hasActiveFilters,
									appBar, presenter::showPayeeMenu,
									presenter::handleAction, presenter::showDialog
								)
							}

							is TransactionAppBarUiState.Employee -> {
								// Only the Employee header gets this 16dp padding box, and it
								// receives the resolved title string rather than the id.
								Box(modifier = Modifier.padding(16.dp)) {
									EmployeeTransactionsCollapsingHeader(
										stringResource(title), appBar,
										presenter::showFieldPicker
									)
								}
							}

							else -> {}
						}
					},
					bodyContent = {
						LazyColumn(
							modifier = Modifier
								.padding(padding)
								.background(Palette.surface)
								.fillMaxSize()
								.padding(top = dimensionResource(R.dimen.small_margin)),
							state = listState
						) {

							if (isValidList) {
								stickyHeader {
									SearchView(
										hint = R.string.transactions_page_search_hint.ofResource(),
										modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.small_margin)),
										testTag = stringResource(title), onQueryChange = { query ->
											presenter.showMessage(query)
										}
									)
								}
							}

							// The helper returns a LazyListScope extension lambda. The trailing
							// call runs it inside this LazyColumn scope, so its items are appended
							// after the sticky header.
							transactionBodyListHandler(title, transactionList)()
						}
					},
					modifier = Modifier.padding(padding),
					backgroundColor = Palette.headerBackground,
					scale = 0.5f
				)
			}
		}
	}
}

/**
 * Builds the list body in a fixed order: the empty-state slot, the append loader slot, one item
 * per paged entry, then either a refresh loader or an error row, then a spacer. The two animated
 * slots are always emitted, so they keep positions 0 and 1 and only their content fades in or out.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun transactionBodyListHandler(
	@StringRes pageTitle: Int,
	pagingItems: LazyPagingItems<TransactionListEntry>
): LazyListScope.() -> Unit =
	{
		val loadingStop = pagingItems.itemSnapshotList.firstOrNull()

		val isAppending = pagingItems.loadState.append is LoadState.Loading

		//state to handle error and empty state view
		val isRenderedAmongItems =
			loadingStop is TransactionListEntry.Resource
					|| loadingStop == TransactionListEntry.Hidden
					|| loadingStop == TransactionListEntry.Default

		//Animates transition empty views and our transactions list
		item {
			AnimatedVisibility(
				visible = isRenderedAmongItems,
				enter = fadeIn(),
				exit = fadeOut()
			) {
				// Resource carries a string resource id, which becomes the empty-state subtitle.
				// The else branch never runs while the slot is visible, because visibility uses
				// the same three cases.
				when (loadingStop) {

					is TransactionListEntry.Resource ->
						NoTransactionYet(
							pageTitle = pageTitle,
							text = stringResource(loadingStop.id)
						)

					// Default and Hidden are compared by equality, so they are treated as single
					// fixed values, while Resource is matched by type.
					TransactionListEntry.Default ->
						CardBeingProcessed(pageTitle)

					TransactionListEntry.Hidden -> NoTransactionFoundByQuery(pageTitle)

					else -> Unit
				}
			}
		}

		// loader shown while the next page is appended
		item {
			// Visible only while the next page is loading at the end of the list, not during a
			// full refresh.
			AnimatedVisibility(
				visible = isAppending,
				enter = fadeIn(),
				exit = fadeOut()
			) {
				Center {
					Loader(tagRes = pageTitle)
				}
			}
		}

		items(
			count = pagingItems.itemCount,
		) { index ->
			when (val transactionListEntry = pagingItems[index]) {
				is TransactionListEntry.Row -> {
					// Marker entries also occupy paging indexes but render nothing here. Each
					// row's item gets a key made from the page title text plus the
					// collapsable_body_content string.
					TransactionListItem(
						modifier = Modifier.animateItem(),
						item = transactionListEntry.item.copy(
							key = stringResource(pageTitle) + stringResource(R.string.collapsable_body_content)
						),
						index = index,
						paddingValues = PaddingValues(dimensionResource(R.dimen.small_margin))
					)
				}

				else -> Unit
			}
		}

		when {
			// A refresh in progress wins over errors. For example, a refresh that is loading while
			// the append state is Error shows the loader and no error row.
			pagingItems.loadState.refresh is LoadState.Loading -> {
				item {
					Center {
						Loader(tagRes = pageTitle)
					}
				}
			}

			// An error in any of the three load directions adds a single error row.
			pagingItems.loadState.prepend is LoadState.Error ||
					pagingItems.loadState.append is LoadState.Error ||
					pagingItems.loadState.refresh is LoadState.Error -> {
				item {
					ErrorLoading(pageTitle)
				}
			}

			else -> Unit
		}

		// trailing space below the list
		item {
			// Padding by the navigation bar inset lets the last row scroll clear of the system
			// navigation bar.
			Spacer(modifier = Modifier.navigationBarsPadding())
		}
	}

/**
 * Shows a retry icon and an error title. Both test tags join the page title text with a fixed
 * suffix string, so tags differ between pages that share this view.
 */
@Composable
private fun ErrorLoading(titleRes: Int) {
	Column(
		modifier = Modifier
			.wrapContentHeight()
			.fillMaxWidth(),
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		Image(
			painter = painterResource(R.drawable.pagination_retry_icon),
			contentDescription = "",
			modifier = Modifier
				.testTag(stringResource(titleRes) + stringResource(R.string.error_load_screen_content_description))
				.size(30.dp)
		)
		titleText(
			modifier = Modifier.testTag(
				stringResource(titleRes) + stringResource(R.string.hfp_load_error_title)
			),
			text = stringResource(R.string.payee_list_error_title),
			fontSize = textSizeOf(R.dimen.title_text_size)
		)
	}
}

/**
 * Empty state for the Default marker. It passes the page title id into its tags like the other
 * empty states.
 */
@Composable
private fun CardBeingProcessed(titleRes: Int) {
	NoContentView(
		icon = R.drawable.card_processing_icon,
		title = R.string.card_being_processed_title,
		subtitle = stringResource(R.string.card_being_processed_description),
		tags = EmptyState.CardBeingProcessed(titleRes)
	)
}

/**
 * Empty state for the Hidden marker. It has an icon and a title but no subtitle.
 */
@Composable
private fun NoTransactionFoundByQuery(titleRes: Int) {
	NoContentView(
		icon = R.drawable.search_glass_icon,
		title = R.string.transaction_page_no_transaction_found,
		tags = EmptyState.NoTransactionForQuery(titleRes)
	)
}

/**
 * Empty state for the Resource marker. Its subtitle is the text resolved from that marker's own
 * resource id.
 */
@Composable
private fun NoTransactionYet(
	@StringRes pageTitle: Int,
	text: String
) {
	NoContentView(
		icon = R.drawable.data_icon,
		title = R.string.transactions_page_no_transaction_title,
		subtitle = text,
		tags = EmptyState.NoTransactionYet(pageTitle)
	)
}
