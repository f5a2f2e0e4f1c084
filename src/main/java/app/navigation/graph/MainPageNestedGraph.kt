/*
 * Hosts the bottom-tab screens in a nested NavHost driven by the bottom controller, while the
 * navigation they trigger goes through actions built on the main controller. Each tab destination
 * gets a coroutine scope, a Hilt view model and a remembered presenter, and hands the presenter to
 * its page. All pages share one chat router for their app bars. The deposit-check destinations are
 * registered by a helper and report bar visibility back through the caller's state.
 */
package app.navigation.graph

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.appbar.ChatRouter
import app.creditcard.graphs.registerMainTabsDepositCheck
import app.contract2.HomeNavigationActions
import app.contract2.HomePage
import app.accounts.state.HomeViewModel
import app.home.cards.AndroidCardResources
import app.home.cards.CardsPresenter
import app.home.cards.ProductScreenFactory
import app.locals.CompositionLocals.uriHandler as LocalUriHandler
import app.movemoney.home.MoveMoneyHomeViewModel
import app.menu.MainMenuViewModel
import app.ui.movemoney.MoveMoneyPage
import app.ui.movemoney.MoveMoneyRouter
import app.nav.NavigationHandler
import notices.ResourceNoticeFactory
import app.settings.SettingsViewModel
import settings.SettingsNavigator
import settings.SettingsPage
import ui.account.AccountMenuProvider
import ui.account.BillSelectorPresenter
import card.transactions.TransactionMapperImpl
import com.belrano.app.ui.navigation.MainTabs
import com.belrano.app.ui.navigation.createNavActions

@Composable
fun MainPageNestedGraph(
    mainNavController: NavHostController,
    bottomNavController: NavHostController,
    modifier: Modifier = Modifier,
    bottomBarVisibilityState: MutableState<Boolean>
) {
    val uriHandler = LocalUriHandler.current
    // Remembered once for this graph's composition, so every tab gets the same router instance;
    // its actions run on the main controller, not the bottom one.
    val chatRouter = remember { ChatRouter(mainNavController.createNavActions(uriHandler)) }

    // The bottom controller opens on the Home tab.
    NavHost(
        navController = bottomNavController,
        startDestination = MainTabs.Home,
        modifier = modifier
    ) {
        composable<MainTabs.Home> { backStackEntry ->
            val scope = rememberCoroutineScope()
            // Inside a NavHost destination, hiltViewModel is scoped to that back stack entry, so
            // the view model outlives recomposition and is cleared when the tab's entry is
            // removed.
            val viewModel = hiltViewModel<HomeViewModel>()
            val context = LocalContext.current
            val navActions = remember {
                HomeNavigationActions(mainNavController.createNavActions(uriHandler))
            }
            // The remember has no keys, so the presenter is built once per entry composition and
            // keeps the first scope and context. The state is never reassigned here, so reading it
            // by delegation behaves like a plain remembered value. The entry's savedStateHandle
            // lets the presenter read values stored on this back stack entry.
            val presenter by remember {
                mutableStateOf(
                    CardsPresenter(
                        scope,
                        viewModel,
                        navActions,
                        AndroidCardResources(context),
                        ProductScreenFactory(context, AndroidCardResources(context), ResourceNoticeFactory(context),
                            TransactionMapperImpl(context)
                        ),
                        backStackEntry.savedStateHandle
                    )
                )
            }
            HomePage(presenter, chatRouter, mainNavController)
        }
        composable<MainTabs.MoveMoney> {
            val scope = rememberCoroutineScope()
            val viewModel = hiltViewModel<MoveMoneyHomeViewModel>()
            val context = LocalContext.current
            val router = remember {
                MoveMoneyRouter(
                    mainNavController.createNavActions(uriHandler),
                    context
                )
            }
            // MainMenuViewModel is constructed directly rather than through Hilt, so only remember
            // keeps it across recompositions.
            val presenter by remember {
                mutableStateOf(
                    MainMenuViewModel(
                        scope,
                        viewModel,
                        router,
                        context,
                        ResourceNoticeFactory(context)
                    )
                )
            }
            MoveMoneyPage(
                presenter = presenter,
                mainPageAppBarRouter = chatRouter
            )
        }
        // This call adds its destinations to this builder. Its onResult writes the caller-owned
        // state that decides whether the bottom bar is shown.
        registerMainTabsDepositCheck(
            parentNavController = mainNavController,
            navController = bottomNavController,
            mainPageAppBarRouter = chatRouter,
            onResult = { isVisible ->
                bottomBarVisibilityState.value = isVisible
            }
        )
        composable<MainTabs.Settings> {
            val scope = rememberCoroutineScope()
            val viewModel = hiltViewModel<SettingsViewModel>()
            val context = LocalContext.current
            val router = remember {
                SettingsNavigator(
                    mainNavController.createNavActions(uriHandler)
                )
            }
            // A new NavigationHandler is made on every recomposition. The presenter only captures
            // the instance from its first composition, because the remember block below runs once.
            val navigation = NavigationHandler(mainNavController)
            val presenter by remember {
                mutableStateOf(
                    BillSelectorPresenter(
                        scope,
                        viewModel,
                        router,
                        AccountMenuProvider(context),
                        navigation
                    )
                )
            }
            SettingsPage(
                presenter = presenter,
                mainPageAppBarRouter = chatRouter
            )
        }
    }

}
