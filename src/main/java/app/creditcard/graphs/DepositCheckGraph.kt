/*
 * Registers the check deposit flow, a Deposit page and an Endorse page, under two nested graphs.
 * One is a standalone graph with animated transitions and a scaffold. The other is a main-tabs
 * graph that can also build actions for a parent nav controller and report a result through a
 * callback. Both destinations get one shared contract view model through a local helper, so the
 * deposit and endorse steps are handed the same instance. Each page builds its router or presenter
 * once per entry with remember and passes it to its page composable.
 */
package app.creditcard.graphs

import amount.rememberAmountController
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import app.appbar.AppRouter
import kotlinx.coroutines.Dispatchers
import com.belrano.app.ui.navigation.EnterScaleTransition
import com.belrano.app.ui.navigation.ExitScaleTransition
import com.belrano.app.ui.navigation.EnterSlideBackTransition
import com.belrano.app.ui.navigation.ExitSlideBackTransition
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.MainTabs
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.createNavActions
import C6.DepositCheckContract as DepositCheckViewModel
import C6.DepositCheckViewModel as DepositCheckViewModelImpl
import app.accounts.nav.AccountNavigationActions
import app.accounts.nav.DepositCheckPage
import app.deposit5.DepositCheckScanPresenter
import app.deposit6.DepositCheckViewModel as DepositCheckScreenViewModel
import app.dispatch.DispatcherProviderImpl
import app.depositcheck.EndorseCheckPage
import app.depositcheck.EndorseCheckPresenterImpl
import app.depositcheck.EndorseCheckRouterImpl
import app.depositcheck.EndorseViewModel
import app.locals.CompositionLocals
import notices.ResourceNoticeFactory as ProductStateResourceProvider

/**
 * Standalone variant: showScaffold is true, and there is no parent controller and no result
 * callback, so the finish callbacks of both pages do nothing.
 */
fun NavGraphBuilder.registerDepositGraph(
    navController: NavController,
    mainPageAppBarRouter: AppRouter,
) {
    navigation<Graph.DepositGraph>(startDestination = Page.DepositCheck.Deposit()) {
        addDepositCheckDestinations(navController, null, mainPageAppBarRouter, true, null)
    }
}

/**
 * Main-tabs variant: showScaffold is false. The callback given to the deposit page calls
 * onResult(true), and the one given to the endorse page calls onResult(false).
 */
fun NavGraphBuilder.registerMainTabsDepositCheck(
    parentNavController: NavController?,
    navController: NavController,
    mainPageAppBarRouter: AppRouter,
    onResult: ((Boolean) -> Unit)?,
) {
    navigation<MainTabs.DepositCheck>(startDestination = Page.DepositCheck.Deposit()) {
        addDepositCheckDestinations(navController, parentNavController, mainPageAppBarRouter, false, onResult)
    }
}

private fun NavGraphBuilder.addDepositCheckDestinations(
    navController: NavController,
    parentNavController: NavController?,
    mainPageAppBarRouter: AppRouter,
    showScaffold: Boolean,
    onResult: ((Boolean) -> Unit)?,
) {
    // Created once and shared by the deposit and endorse destinations.
    var sharedViewModel: DepositCheckViewModel? = null
    // Back stack entry that was current when the cached instance was created; its lifecycle state
    // decides whether the cache is still used. If the owner is not a NavBackStackEntry, this stays
    // null, the state check compares null with DESTROYED, and the cache is kept.
    var sharedOwner: NavBackStackEntry? = null

    // The var lives in the graph builder, not in composition. Whichever destination composes first
    // creates the view model in its own back stack entry, and every later call reuses that
    // instance until that entry is destroyed.
    @Composable
    fun provideSharedViewModel(): DepositCheckViewModel {
        // Captured so that a newly created instance can be tied to the entry that composed it.
        val owner = LocalViewModelStoreOwner.current
        val cached = sharedViewModel
        // Example: Deposit composes first and creates the instance in its entry, and Endorse then
        // returns it here. hiltViewModel runs only on a cache miss, so on a hit the calling entry
        // holds no instance of its own.
        if (cached != null && sharedOwner?.lifecycle?.currentState != Lifecycle.State.DESTROYED) return cached
        // hiltViewModel scopes the new instance to the current LocalViewModelStoreOwner, which is
        // the composing destination's entry.
        return hiltViewModel<DepositCheckViewModelImpl>().also {
            sharedViewModel = it
            sharedOwner = owner as? NavBackStackEntry
        }
    }

    // Both Deposit registrations below use this lambda. The presenter keeps its keys in the Deposit
    // entry's own SavedStateHandle, where the endorse page leaves its answer.
    val depositContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        val presenter = provideSharedViewModel()
        val viewModel = hiltViewModel<DepositCheckScreenViewModel>()
        val coroutineScope = rememberCoroutineScope()
        val context = LocalContext.current
        val amountController = rememberAmountController()

        val savedStateHandle = it.savedStateHandle
        val permissionHandler = CompositionLocals.permissionHandler.current
        val uriHandler = CompositionLocals.uriHandler.current

        val navActions by remember {
            // The parent actions are null when no parent controller is given, as in the standalone
            // graph.
            mutableStateOf(
                AccountNavigationActions(
                    navController.createNavActions(uriHandler),
                    parentNavController?.createNavActions(uriHandler)
                )
            )
        }
        val router by remember {
            // Receives both the shared contract instance and this screen's own view model, along
            // with the entry's SavedStateHandle. Because it is remembered without keys, it is
            // built once for each Deposit entry.
            mutableStateOf(
                DepositCheckScanPresenter(
                    coroutineScope,
                    viewModel,
                    presenter,
                    context,
                    navActions,
                    DispatcherProviderImpl(Dispatchers.IO, Dispatchers.Default, Dispatchers.Main),
                    ProductStateResourceProvider(context),
                    amountController,
                    savedStateHandle,
                    permissionHandler
                )
            )
        }
        DepositCheckPage(
            router,
            mainPageAppBarRouter,
            showScaffold,
            { if (onResult != null) onResult(true) },
        )
    }

    // Both branches use the same content. Only the scaffold variant sets transitions; the
    // main-tabs variant leaves the transition parameters at their defaults.
    if (showScaffold) {
        composable<Page.DepositCheck.Deposit>(
            deepLinks = Page.DepositCheck.Deposit().deepLinks,
            enterTransition = EnterScaleTransition,
            exitTransition = ExitScaleTransition,
            popEnterTransition = EnterSlideBackTransition,
            popExitTransition = ExitSlideBackTransition,
            content = depositContent
        )
    } else {
        composable<Page.DepositCheck.Deposit>(
            deepLinks = Page.DepositCheck.Deposit().deepLinks,
            content = depositContent
        )
    }

    // Endorse uses the same transitions in both graphs.
    composable<Page.DepositCheck.Endorse>(
        deepLinks = Page.DepositCheck.Endorse.deepLinks,
        enterTransition = EnterScaleTransition,
        exitTransition = ExitScaleTransition,
        popEnterTransition = EnterSlideBackTransition,
        popExitTransition = ExitSlideBackTransition
    ) {
        // Returns the instance created by Deposit while that entry is not destroyed, so the
        // endorse presenter and the deposit presenter share it.
        val presenter = provideSharedViewModel()
        val viewModel = hiltViewModel<EndorseViewModel>()
        val coroutineScope = rememberCoroutineScope()

        val uriHandler = CompositionLocals.uriHandler.current
        // The router and presenter are remembered without keys and built once per Endorse entry.
        // The presenter is given the shared contract instance together with the endorse screen's
        // own view model.
        val router by remember {
            mutableStateOf(EndorseCheckRouterImpl(navController.createNavActions(uriHandler)))
        }
        val endorsePresenter by remember {
            mutableStateOf(
                EndorseCheckPresenterImpl(
                    coroutineScope,
                    viewModel,
                    presenter,
                    router,
                    DispatcherProviderImpl(Dispatchers.IO, Dispatchers.Default, Dispatchers.Main)
                )
            )
        }
        // The finish callback passes false to onResult; in the standalone graph onResult is null,
        // so nothing happens.
        EndorseCheckPage(endorsePresenter) { if (onResult != null) onResult(false) }
    }
}
