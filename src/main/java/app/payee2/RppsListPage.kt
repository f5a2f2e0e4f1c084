/*
 * Builds the add-payee screen. It shows a scaffold with an app bar and a back action, a subtitle,
 * a search field, one action row whose title comes from the presenter, and a paged list of
 * billers. User input is passed to the RppsListPresenter, and displayed data is read from its
 * flows. The biller section switches between a full loading indicator and the paged list based on
 * one boolean flow. A refresh error in the paging data calls presenter.onBack().
 */
package app.payee2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ListItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.R
import app.R.string as String
import app.core.common.ofResource
import app.locals.Palette
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import app.support.setTestKey
import androidx.compose.ui.platform.testTag
import app.support.StringResources.textUnitResource as textSizeRes
import app.support.throttleClickable
import app.ui.base.basePage
import app.widgets.search.SearchView
import billing.RppsBillerEntity
import ui.appbar.TitleAppBarWithTestKey as BVAppBarWithTestKey
import ui.appbar.ClickAction
import widgets.InsetScaffold
import widgets.center
import widgets.text.Text
import widgets.text.SubtitleText as subtitleText
import widgets.text.TitleText as titleText
import belrano.widgets.loading.BVLoader as loadingIndicator

/**
 * Lays out the header items in a single top-aligned column and hands the paged list to
 * RppsPagingList. Biller selection is passed straight through to presenter.onBillerSelected.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RppsListPage(presenter: RppsListPresenter) {
    // Delegated with by, so each new addPayeeLabel value recomposes the code that reads it, here
    // the action row's title text.
    val addPayeeLabel by presenter.addPayeeLabel.collectAsState()
    // becomeSafeArea is false. The scaffold modifier below applies the status-bar and
    // navigation-bar padding itself.
    basePage(
        presenter,
        becomeSafeArea = false
    ) {
        InsetScaffold(
            modifier = Modifier
                .statusBarsPadding()
                .navigationBarsPadding(),
            topBar = {
                BVAppBarWithTestKey(
                    title = ofResource(String.externalBankingAddPayee),
                    testKey = stringResource(String.testAppbarAddPayee),
                    action = ClickAction.BackAction { presenter.pop() }
                )
            }
        ) { contentPadding ->
            Column(
                modifier = Modifier
                    .padding(contentPadding)
                    .padding(vertical = dimensionResource(R.dimen.paddingDefault)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(String.externalBankingAddPayeeSubTitle),
                    modifier = Modifier
                        .setTestKey(String.testTextAddPayeeReference)
                        .padding(
                            horizontal = dimensionResource(R.dimen.paddingDefault)
                        ),
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.paddingDefault)))
                // Each query change is passed on as typed. The search view applies no filtering
                // here, so what the list shows depends on the presenter's paging flow.
                SearchView(
                    hint = ofResource(String.externalBankingSelectBiller),
                    testTag = stringResource(String.testAppbarAddPayee),
                    contentPadding = PaddingValues(horizontal = dimensionResource(R.dimen.paddingDefault)),
                    onQueryChange = { input -> presenter.onSearchQueryChanged(input) }
                )
                // Resolved once so the row and its title share one tag prefix. The title's tag is
                // this key with the testLabel string appended.
                val enterPayeeTestKey = stringResource(String.testIconEnterPayeeReference)
                // Tapping this row calls presenter.onRetry() through throttleClickable rather than
                // plain clickable.
                ListItem(
                    modifier =
                        Modifier
                            .testTag(enterPayeeTestKey)
                            .throttleClickable(
                                onClick = {
                                    presenter.onRetry()
                                }
                            ),
                    icon = {
                        Icon(
                            imageVector = Icons.Default.Edit,
                            contentDescription = null
                        )
                    },
                    text = {
                        titleText(
                            modifier = Modifier.testTag(enterPayeeTestKey + stringResource(String.testLabel)),
                            text = addPayeeLabel,
                            fontSize = textSizeRes(R.dimen.textSizeSubheading),
                            color = MaterialTheme.colors.primary,
                        )
                    }
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.paddingDefault)))
                // Placed last in the column, below a spacer, so the biller list fills the space
                // left under the header items.
                RppsPagingList(presenter, onBillerSelected = { entity ->
                    presenter.onBillerSelected(entity)
                })
            }
        }
    }
}

/**
 * Shows the billers from the presenter's paging flow, with a cross-fade between a loading view and
 * the list.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterialApi::class)
@Composable
private fun RppsPagingList(
    presenter: RppsListPresenter,
    onBillerSelected: (RppsBillerEntity) -> Unit,
) {
    // collectAsLazyPagingItems subscribes to the PagingData flow and gives indexed access. Reading
    // lazyItems[index] also tells Paging which position is on screen, so further pages can load as
    // the user scrolls.
    val lazyItems = presenter.state.collectAsLazyPagingItems()
    // Read with .value, so this composable recomposes on each addPayeeVisible change. That boolean
    // is the fade's target state, and true shows the loader.
    val isLoading = presenter.addPayeeVisible.collectAsState().value
    // Both directions use a 200 ms fade-in and fade-out run together, so the loader and the list
    // cross-fade instead of one waiting for the other to leave.
    AnimatedContent(
        targetState = isLoading,
        transitionSpec = {
            fadeIn(animationSpec = tween(durationMillis = 200)) togetherWith
                fadeOut(animationSpec = tween(durationMillis = 200))
        },
        label = "",
    ) { loading ->
        if (loading) {
            center { loadingIndicator() }
        } else {
            val refreshState = lazyItems.loadState.refresh
            // Keyed on the refresh state, so the check reruns only when that state changes, and
            // one Error value calls onBack once rather than on every recomposition. The effect
            // exists only in the list branch, so an error that arrives while the loader is shown
            // is acted on once this branch is composed.
            LaunchedEffect(refreshState) {
                if (refreshState is LoadState.Error) {
                    presenter.onBack()
                }
            }
            LazyColumn(
                modifier = Modifier.testTag(stringResource(String.testListPayees)),
            ) {
                // The header slot is added only when there is at least one item, so an empty list
                // has none.
                if (lazyItems.itemCount > 0) {
                    stickyHeader {
                    }
                }
                items(
                    lazyItems.itemCount,
                    key = {
                        with(lazyItems.peek(it)) {
                            // peek reads an item without triggering a page load. A loaded entity
                            // is keyed by its hashCode, and a null placeholder falls back to its
                            // index: an unloaded slot 7 gets key 7.
                            this?.hashCode() ?: it
                        }
                    }
                ) { index ->
                    val entity = lazyItems[index]
                    // Each row's test tags join testListPayees, an underscore, the index and a
                    // suffix (testIcon, testSymbol or testDescription). For example, row 3's name
                    // tag is the list tag, then "_3", then the description string. While an entity
                    // is still null, the id and name texts show an empty string.
                    ListItem(
                        modifier =
                            Modifier
                                .fillParentMaxWidth()
                                .clickable {
                                    // A tap on a placeholder row, whose entity is still null, does
                                    // nothing. Only a loaded entity reaches onBillerSelected.
                                    entity?.let { onBillerSelected(it) }
                                },
                        icon = {
                            Image(
                                painter = painterResource(R.drawable.icBiller),
                                contentDescription = "",
                                modifier = Modifier.testTag(
                                    "${stringResource(String.testListPayees)}_${index}${stringResource(String.testIcon)}"
                                ),
                                colorFilter = ColorFilter.tint(MaterialTheme.colors.onSurface)
                            )
                        },
                        secondaryText = {
                            subtitleText(
                                modifier = Modifier.testTag(
                                    "${stringResource(String.testListPayees)}_${index}${stringResource(String.testSymbol)}"
                                ),
                                text = entity?.billerRppsId ?: "",
                                fontSize = textSizeRes(R.dimen.textSizeBody),
                                color = Palette.primaryText,
                            )
                        },
                        text = {
                            Text(
                                text = entity?.name ?: "",
                                modifier = Modifier.testTag(
                                    "${stringResource(String.testListPayees)}_${index}${stringResource(String.testDescription)}"
                                )
                            )
                        }
                    )
                }

                // The refresh state adds at most one trailing item: a centered loader while
                // Loading, and nothing for NotLoading or Error.
                when (lazyItems.loadState.refresh) {
                    is LoadState.NotLoading -> Unit

                    // Added after the rows, so any rows already present stay above this loader
                    // while the refresh runs.
                    LoadState.Loading -> {
                        item {
                            center {
                                loadingIndicator()
                            }
                        }
                    }

                    // A failed load leaves the page through the effect above the list
                    is LoadState.Error -> Unit
                }
            }
        }
    }
}
