/*
 * Builds the main screen: a nested tab graph stacked above a bottom navigation bar, with a
 * presenter-driven dialog drawn over both. The presenter's tab list and dialog state are collected
 * as Compose state, and its tab event flow drives the inner tab controller. Two controllers are
 * used: the outer one passed in goes to the nested graph, while the one remembered here only
 * switches tabs and feeds the bar's selection. The bar's visibility is a saveable flag shared with
 * the nested graph.
 */
package ui.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.ui.base.basePage as BasePage
import app.dialog.DialogView
import app.main.MainTabUIItem
import androidx.compose.ui.platform.testTag
import com.belrano.app.R
import com.belrano.app.ui.navigation.MainTabs
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import widgets.InsetScaffoldNested
import widgets.ScaffoldInsets
import app.navigation.graph.MainPageNestedGraph
import app.locals.Palette

@Composable
fun MainPage(presenter: TabsContract, navController: NavHostController) {

    // Owned by this composable; the nested graph, the bar and the event collector all share it, so
    // selection always follows its back stack.
    val tabController = rememberNavController()

    // The state object itself is handed to the nested graph so it can hide or show the bar, and
    // rememberSaveable keeps the value across configuration changes.
    val isBottomBarVisible = rememberSaveable { mutableStateOf(true) }

    val tabs by presenter.tabItemsState.collectAsState()
    val mainState by presenter.dialogState.collectAsState()

    // With a Unit key the collection starts once when MainPage enters composition and is cancelled
    // with the effect's scope when it leaves.
    LaunchedEffect(key1 = Unit) {
        presenter.tabEventFlow.onEach { tabs ->
            tabController.navigateToTab(tabs)
        }.launchIn(this)
    }
    BasePage(
        presenter = presenter,
        tag = "MainPage"
    ) {
        Box(modifier = Modifier.statusBarsPadding()) {
            InsetScaffoldNested(heightMode = ScaffoldInsets.Zero) { contentPadding ->
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // weight(1f) gives the graph all height left after the bar, keeping the bar
                    // pinned at the bottom.
                    MainPageNestedGraph(
                        mainNavController = navController,
                        bottomNavController = tabController,
                        modifier = Modifier.padding(contentPadding).weight(1f),
                        bottomBarVisibilityState = isBottomBarVisible
                    )
                    // When hidden the bar is not composed at all, so the weighted graph takes its
                    // space.
                    if (isBottomBarVisible.value) {
                        Box {
                            MainBottomNavigationBar(
                                tabsController = tabController,
                                tabs = tabs
                            )
                        }
                    }
                }
            }
            // As the outer Box's second child the dialog draws above the scaffold, padded clear of
            // the system navigation bar.
            Box(modifier = Modifier.navigationBarsPadding()) {
                // Positive and primary clicks both reach the same presenter action, each passing
                // the dialog state read at this recomposition.
                DialogView(
                    uiState = mainState,
                    onPositiveClick = { presenter.onDialogPrimaryAction(mainState) },
                    onPrimaryClick = { presenter.onDialogPrimaryAction(mainState) },
                    onDismissCallback = { presenter.onDialogDismissed(mainState) },
                    onNegativeClick = { presenter.onDialogSecondaryAction(mainState) },
                )
            }
        }
    }
}

@Composable
private fun MainBottomNavigationBar(
    tabsController: NavHostController,
    tabs: List<MainTabUIItem>
) {
    BottomNavigation(
        backgroundColor = MaterialTheme.colors.surface,
        elevation = 0.dp
    ) {
        // Reading the back stack as state recomposes the bar on every tab change.
        val currentNavBackStackEntryAsState by tabsController.currentBackStackEntryAsState()
        tabs.onEach {
            // Matches by route class across the whole hierarchy, so a screen nested inside a tab
            // still marks that tab; a null entry gives false.
            val isSelected = currentNavBackStackEntryAsState?.destination?.hierarchy?.any { navBackStackEntry ->
                navBackStackEntry.hasRoute(it.tabItem::class)
            } == true
            // Tapping the already selected tab returns early, so it is never navigated to again.
            BottomNavigationItem(
                selected = isSelected,
                onClick = {
                    if (isSelected) return@BottomNavigationItem
                    tabsController.navigateToTab(it.tabItem)
                },
                icon = {
                    Icon(
                        painter = painterResource(it.icon),
                        contentDescription = null
                    )
                },
                label = {
                    val selected = if (isSelected) stringResource(R.string.selected)
                    else ""
                    Text(
                        text = it.name,
                        modifier = Modifier.testTag(it.testKey + selected),
                        fontSize = it.titleSize,
                        fontWeight = FontWeight.Bold,
                        softWrap = false,
                        maxLines = 1
                    )
                },
                selectedContentColor = MaterialTheme.colors.primary,
                unselectedContentColor = Palette.inactiveTabColor()
            )
        }
    }
}

// Switches to the given tab, popping back to the graph's start destination first.
fun NavHostController.navigateToTab(tabs: MainTabs) {
    navigate(tabs) {
        // Popping to the start destination, keeping it, leaves at most the start plus the new tab
        // on the stack.
        popUpTo(graph.findStartDestination().id) {
            inclusive = false
        }
        // launchSingleTop avoids a duplicate entry, and with restoreState false a tab reopens
        // without its earlier saved state.
        launchSingleTop = true
        restoreState = false
    }
}
