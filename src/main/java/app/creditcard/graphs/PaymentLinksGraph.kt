/*
 * Wires the payment-links screens into Jetpack Navigation and builds each screen's presenter from
 * a view model, a coroutine scope, a resource provider and a router made from nav actions.
 * paymentLinksGraph adds a nested graph to the outer controller. That graph's Main destination
 * creates a second NavHostController and hands both controllers to ValteZoPage. ValteZoNestedGraph
 * hosts the list and details screens on a nested host. Each destination builds its presenter once
 * inside remember, and every destination scales in going forward and slides back on pop.
 */
package app.creditcard.graphs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navigation
import app.availability2.PaymentLinkDetailsViewModel
import app.form.fields.PaymentLinkEditViewModel
import app.valtezo.AppBarUiStateProvider
import app.valtezo.ValteZoPresenterImpl
import j8.ValteZoActions2
import j8.ValteZoNavigator
import j8.ValteZoPage
import app.syrito.ValteZoViewModel
import app.paymentlinks.PaymentLinksViewModel
import app.paymentlinks.details.PaymentLinkDetailsPage
import app.paymentlinks.ui.AndroidResourceProvider
import app.paymentlinks.ui.PageRouter
import app.paymentlinks.ui.PaymentLinksScreenModel
import app.payment4.PaymentPresenter
import app.payment4.PaymentRouter
import app.payment4.ResourceProvider
import app.session.CreatePaymentLinkPage
import com.belrano.app.ui.navigation.EnterScaleTransition
import com.belrano.app.ui.navigation.EnterSlideBackTransition
import com.belrano.app.ui.navigation.ExitScaleTransition
import com.belrano.app.ui.navigation.ExitSlideBackTransition
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.createNavActions
import paymentlinks.list.PaymentLinksListPage
import ui.paymentlink.PaymentLinkPresenter
import ui.paymentlink.PaymentLinkRouter
import ui.paymentlink.PaymentLinkUiMapper

/**
 * Hosts the list as start destination plus the details screen. navController drives this host,
 * while mainNavController only becomes a second set of nav actions for the list router. Both
 * presenters get the same caller-supplied sharedViewModel.
 */
@Composable
fun ValteZoNestedGraph(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    mainNavController: NavController,
    sharedViewModel: ValteZoActions2
) {
    NavHost(
        modifier = modifier,
        navController = navController,
        startDestination = Page.PaymentLinks.ValteZo.List
    ) {
        composable<Page.PaymentLinks.ValteZo.List>(
            enterTransition = EnterScaleTransition,
            exitTransition = ExitScaleTransition,
            popEnterTransition = EnterSlideBackTransition,
            popExitTransition = ExitSlideBackTransition,
        ) {
            // This scope is cancelled when the destination leaves composition, which ends any work
            // the screen model launched in uiScope.
            val coroutineScope = rememberCoroutineScope()
            // Scoped to this back stack entry, so going to details and back reuses the same view
            // model while the list entry stays on the stack.
            val viewModel = hiltViewModel<PaymentLinksViewModel>()
            val uriHandler = LocalUriHandler.current
            val context = LocalContext.current

            // remember has no keys, so the screen model is built once per composition of this
            // entry. A later change of context or uriHandler does not rebuild it.
            val screenModel = remember {
                PaymentLinksScreenModel(
                    uiScope = coroutineScope,
                    viewModel = viewModel,
                    sharedViewModel = sharedViewModel,
                    resourceProvider = AndroidResourceProvider(context),
                    router = PageRouter(
                        navigator = navController.createNavActions(
                            uriHandler = uriHandler
                        ),
                        mainNavigator = mainNavController.createNavActions(
                            uriHandler = uriHandler
                        )
                    )
                )
            }
            PaymentLinksListPage(presenter = screenModel)
        }
        composable<Page.PaymentLinks.ValteZo.LinkDetails>(
            enterTransition = EnterScaleTransition,
            exitTransition = ExitScaleTransition,
            popEnterTransition = EnterSlideBackTransition,
            popExitTransition = ExitSlideBackTransition,
        ) {
            val coroutineScope = rememberCoroutineScope()
            val viewModel = hiltViewModel<PaymentLinkDetailsViewModel>()
            val uriHandler = LocalUriHandler.current
            val context = LocalContext.current
            // As with the list, the presenter and its router stay fixed for this entry's
            // composition.
            val presenter = remember {
                PaymentLinkPresenter(
                    uiScope = coroutineScope,
                    viewModel = viewModel,
                    sharedViewModel = sharedViewModel,
                    resourceProvider = PaymentLinkUiMapper(context),
                    router = PaymentLinkRouter(
                        navigator = navController.createNavActions(
                            uriHandler = uriHandler
                        )
                    )
                )
            }
            PaymentLinkDetailsPage(presenter = presenter)
        }
    }
}

/**
 * Groups Main and Create under Graph.PaymentLinksGraph, so navigating to the graph lands on Main.
 * navController is the outer controller that this graph's routers act on.
 */
fun NavGraphBuilder.paymentLinksGraph(
    navController: NavController
) {
    navigation<Graph.PaymentLinksGraph>(
        startDestination = Page.PaymentLinks.ValteZo.Main,
    ) {
        composable<Page.PaymentLinks.ValteZo.Main>(
            enterTransition = EnterScaleTransition,
            exitTransition = ExitScaleTransition,
            popEnterTransition = EnterSlideBackTransition,
            popExitTransition = ExitSlideBackTransition,
        ) { entry ->
            val coroutineScope = rememberCoroutineScope()
            val uriHandler = LocalUriHandler.current
            val context = LocalContext.current
            // Scoped to the Main entry. It is passed to the presenter and also to ValteZoPage as
            // sharedViewModel, so page and presenter use one instance.
            val viewModel = viewModel<ValteZoViewModel>()
            // Controller for the nested manage-links host
            val mainNavController = rememberNavController()
            // In this navigator, navActions targets the outer graph and mainNavActions targets the
            // nested host. PageRouter in ValteZoNestedGraph pairs them the other way round.
            val navigator = remember {
                ValteZoNavigator(
                    navigator = navController.createNavActions(
                        uriHandler = uriHandler
                    ),
                    nestedNavigator = mainNavController.createNavActions(
                        uriHandler = uriHandler
                    )
                )
            }

            val presenter = remember {
                ValteZoPresenterImpl(
                    uiScope = coroutineScope,
                    viewModel = viewModel,
                    saveStateHandle = entry.savedStateHandle,
                    resourceProvider = AppBarUiStateProvider(context),
                    router = navigator,
                )
            }
            // nestedNavHostController is the controller created above and mainNavHostController is
            // the outer one, so the local mainNavController here names the nested host.
            ValteZoPage(
                presenter = presenter,
                sharedViewModel = viewModel,
                nestedNavHostController = mainNavController,
                mainNavHostController = navController
            )
        }
        // Create is a sibling of Main in the outer graph, so it replaces the whole Main page
        // rather than appearing inside the nested host.
        composable<Page.PaymentLinks.Create>(
            enterTransition = EnterScaleTransition,
            exitTransition = ExitScaleTransition,
            popEnterTransition = EnterSlideBackTransition,
            popExitTransition = ExitSlideBackTransition,
        ) {
            val coroutineScope = rememberCoroutineScope()
            // Each Create entry gets its own edit view model, which is cleared when the entry is
            // popped.
            val viewModel = hiltViewModel<PaymentLinkEditViewModel>()
            val uriHandler = LocalUriHandler.current
            val context = LocalContext.current

            val presenter = remember {
                PaymentPresenter(
                    uiScope = coroutineScope,
                    viewModel = viewModel,
                    resourceProvider = ResourceProvider(context),
                    router = PaymentRouter(
                        navigator = navController.createNavActions(
                            uriHandler = uriHandler
                        )
                    )
                )
            }
            CreatePaymentLinkPage(presenter = presenter)
        }
    }
}
