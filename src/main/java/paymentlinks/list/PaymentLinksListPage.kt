/*
 * Shows the presenter's paged list of payment links and picks one of three views from the state of
 * the list's refresh load. A Loading refresh shows a centred loading view, an Error goes to
 * ErrorView, and any other state shows Content. Content wraps a LazyColumn in pull-to-refresh and
 * adds one trailing row chosen by the append load state. ErrorView shows an empty state with a
 * button for ContentNotFoundError and hands every other error to a fallback callback.
 */
package paymentlinks.list

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.R
import app.core.common.ofResource
import app.error3.ContentNotFoundError
import app.locals.Palette
import app.paymentlinks.list.PaymentLinkListItemUiState
import app.paymentlinks.list.PaymentLinkListItemView
import androidx.compose.ui.res.stringResource
import app.ui.base.basePage
import app.widgets.button.drawPrimaryButton
import app.widgets.pulltorefresh.PullToRefresh
import emptystate.EmptyState
import emptystate.NoContentView
import widgets.center as centerColumn

@Composable
fun PaymentLinksListPage(presenter: PaymentLinksPresenter) {
    // The same LazyPagingItems instance feeds both the state switch here and Content, so a change
    // in loadState or itemCount recomposes both.
    val pagingItems = presenter.paymentLinks.collectAsLazyPagingItems()
    basePage(presenter, false) {
        Surface(modifier = Modifier.fillMaxWidth().background(Palette.pageBackground)) {
            // AnimatedContent is keyed on the refresh state alone, so switching branches animates,
            // while appending further pages keeps the else branch and only updates Content.
            AnimatedContent(targetState = pagingItems.loadState.refresh) { it ->
                when (it) {
                    LoadState.Loading -> {
                        centerColumn { PaymentLinksListComposables.topBarLambda() }
                    }

                    is LoadState.Error -> {
                        centerColumn {
                            // For a failed refresh, the fallback is the presenter's onLinkRemoved
                            // and the button goes to onBackPressed; ErrorView picks which of these
                            // applies from the error's type.
                            ErrorView(
                                it.error,
                                onFallback = presenter::onLinkRemoved,
                                onButtonClick = presenter::onBackPressed
                            )
                        }
                    }

                    else -> {
                        // This branch covers NotLoading, including a finished refresh with no
                        // items, in which case the list has no rows and no trailing item.
                        Content(
                            pagingItems,
                            onItemClick = presenter::onItemClick,
                            onRefresh = presenter::onRefreshRequested
                        )
                    }
                }

            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun Content(
    pagingItems: LazyPagingItems<PaymentLinkListItemUiState>,
    onItemClick: (String) -> Unit,
    onRefresh: () -> Unit
) {
    val listState = rememberLazyListState()
    // The refreshing flag is derived from the same refresh state; a pull gesture only calls
    // onRefresh, and the indicator shows as long as Paging reports refresh as Loading.
    val pullToRefreshState = rememberPullRefreshState(
        pagingItems.loadState.refresh == LoadState.Loading,
        onRefresh,
    )

    PullToRefresh(
        state = pullToRefreshState,
        content = {
            LazyColumn(state = listState) {

                // Reading pagingItems[index] also tells Paging which index is on screen, so
                // scrolling near the end triggers the next page load. A null entry, meaning the
                // item is not loaded yet, draws nothing.
                items(pagingItems.itemCount) { index ->
                    val it = pagingItems[index]
                    it?.run {
                        // The divider is left off only the last row; with itemCount 3, rows 0 and
                        // 1 get one and row 2 does not.
                        PaymentLinkListItemView(
                            item = it,
                            index = index,
                            showDivider = index < pagingItems.itemCount - 1,
                            onClickItem = onItemClick
                        )
                    }
                }
                // The append state adds at most one extra row after the items: the footer content
                // on Error, the header content while Loading, and nothing when NotLoading.
                when (pagingItems.loadState.append) {
                    is LoadState.Error -> {
                        item(
                            content =
                            PaymentLinksListComposables.itemFooterLambda
                        )
                    }

                    LoadState.Loading -> {
                        item(
                            content =
                            PaymentLinksListComposables.itemHeaderLambda
                        )
                    }

                    else -> {
                        // do nothing
                    }
                }
            }
        }
    )
}

@Composable
internal fun ErrorView(
    error: Throwable,
    onFallback: () -> Unit,
    onButtonClick: () -> Unit
) {
    when (error) {
        is ContentNotFoundError -> {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) gives this box all the height the button box leaves free, which keeps
                // the empty state centred above a button at the bottom.
                Box(contentAlignment = Alignment.Center, modifier = Modifier.weight(1f)) {
                    NoContentView(
                        modifier = Modifier.padding(top = 50.dp),
                        icon = R.drawable.ic_atto_payment_links_green,
                        title = R.string.atto_payment_links_empty_title,
                        tags = EmptyState.NoPaymentLinks(R.string.atto_payment_links_empty_message)
                    )
                }
                Box(
                    modifier = Modifier
                        .background(Palette.surfaceColor)
                        .padding(16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The test tag is read from a string resource, so it follows the current
                    // locale's value of that resource.
                    drawPrimaryButton(
                        testTag = stringResource(id = R.string.ic_atto_create_payment_link_btn_label),
                        text = ofResource(R.string.atto_payment_links_cta_button),
                        onClick = onButtonClick
                    )
                }
            }
        }

        else -> {
            // Any error other than ContentNotFoundError draws nothing here and leaves the response
            // to onFallback, which runs once per error as an effect.
            LaunchedEffect(error) { onFallback.invoke() }
        }
    }
}
