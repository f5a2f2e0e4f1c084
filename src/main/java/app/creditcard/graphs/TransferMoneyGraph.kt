/*
 * Registers the money-transfer flow with the app's navigation: an outer graph whose only page,
 * Main, is shown next to an inner NavHost that switches between a details step and a confirmation
 * step. Each destination gets its view models from Hilt, builds its presenter once per back stack
 * entry with remember, and passes it to its page composable. The routers get navigation actions
 * for both the outer and the inner controller. Both inner presenters receive the same StepView
 * passed into the nested graph, alongside their own view models.
 */
package app.creditcard.graphs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navigation
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import app.transfer2.ConfirmTransferMoneyPage
import app.transfer2.ConfirmTransferPresenter
import app.transfer2.TransferViewModel as ConfirmTransferViewModel
import app.ui.destination.DestinationMapper
import app.banking.ui.TransferSheetPresenter as TransferDetailsPresenterImpl
import app.banking.ui.BottomSheetItemFactory as TransferDetailsResourceProvider
import app.bank.state.TransferViewModel as TransferDetailsViewModel
import renvomex.RenvomexDisclaimerUiStateFactory
import selmeLor.DetailsTransferMoneyPage
import selmeLor.PageNavigator as TransferDetailsRouterImpl
import app.transfer.StepView
import app.transfer.TransferMoneyPage
import app.transfer.TransferMoneyPresenterImpl
import app.transfer.TransferMoneyRouterImpl
import app.transfer.TransferMoneyViewModel
import app.locals.CompositionLocals.uriHandler as LocalAppUriHandler

/**
 * navController is the outer controller; its actions go to the Main router as navigator, and the
 * page receives it as mainNavController.
 */
fun NavGraphBuilder.transferMoneyGraph(
    navController: NavHostController,
) {
    // The graph opens on Main built with its default arguments.
    navigation<Graph.TransferMoneyGraph>(
        startDestination = Page.TransferMoney.Main(),
    ) {
        // Main can also be reached through the deep links of a default Main instance.
        composableHorizontalSlide<Page.TransferMoney.Main>(
            deepLinks = Page.TransferMoney.Main().deepLinks,
        ) {
            val scope = rememberCoroutineScope()
            val viewModel: TransferMoneyViewModel = hiltViewModel()
            // This controller belongs to the Main entry's composition, so it lives as long as that
            // entry stays composed.
            val transferInnerNavController = rememberNavController()
            val uriHandler = LocalAppUriHandler.current
            // With no remember keys, the router is created on first composition and reused
            // afterwards, even if uriHandler later changes.
            val router = remember {
                mutableStateOf(value = TransferMoneyRouterImpl(
                    navigator = navController.createNavActions(uriHandler),
                    nestedNavigator =  transferInnerNavController.createNavActions(uriHandler)
                ))
            }
            // The presenter captures scope and router.value from the first composition and keeps
            // them, because remember has no keys.
            val presenter = remember {
                mutableStateOf(value = TransferMoneyPresenterImpl(
                    uiScope = scope,
                    router = router.value,
                    viewModel = viewModel
                ))
            }

            // The page receives the view model and both controllers in addition to the presenter.
            TransferMoneyPage(
                presenter = presenter.value,
                sharedViewModel = viewModel,
                mainNavController = navController,
                nestedNavController = transferInnerNavController,
            )
        }
    }
}

// Inner navigation host for the transfer details and confirmation steps.
@Composable
fun TransferMoneyNestedGraph(
    modifier: Modifier = Modifier,
    mainNavController: NavHostController,
    navController: NavHostController,
    sharedViewModel: StepView,
) {
    // The inner host starts on TransferDetails, so the details step is shown first; the modifier
    // is applied to the host itself.
    NavHost(
        navController = navController,
        startDestination = Page.TransferMoney.TransferDetails,
        modifier = modifier,
    ) {
        composableHorizontalSlide<Page.TransferMoney.TransferDetails> {
            val scope = rememberCoroutineScope()
            // hiltViewModel scopes this view model to the inner back stack entry, so it is
            // separate from the view model obtained on the Main page.
            val mainViewModel : TransferDetailsViewModel = hiltViewModel()
            val context = LocalContext.current
            val destinationMapper = remember { DestinationMapper(context) }
            val uriHandler = LocalAppUriHandler.current
            // The details router can act on both the outer controller (mainNavController) and the
            // inner one (navigator).
            val router = remember {
                mutableStateOf(value = TransferDetailsRouterImpl(
                    mainNavController = mainNavController.createNavActions(uriHandler),
                    navigator =  navController.createNavActions(uriHandler)
                ))
            }
            // The presenter combines this step's view model, the shared StepView, the router, a
            // context-based resource provider and the destination mapper.
            val presenter = remember {
                mutableStateOf(
                    value =
                        TransferDetailsPresenterImpl(
                            uiScope = scope,
                            viewModel = mainViewModel,
                            sharedViewModel = sharedViewModel,
                            router = router.value,
                            resourceProvider = TransferDetailsResourceProvider(context),
                            externalAccountProcessStateMapper = destinationMapper,
                        )
                )
            }
            DetailsTransferMoneyPage(
                presenter = presenter.value,
            )

        }

        // The confirmation step has no router. Its presenter gets the context and the same shared
        // StepView as the details step.
        composableHorizontalSlide<Page.TransferMoney.ConfirmTransfer> {
            val scope = rememberCoroutineScope()
            val viewModel : ConfirmTransferViewModel = hiltViewModel()
            val context = LocalContext.current
            // Remembered, so the factory is built once per confirmation entry instead of on every
            // recomposition.
            val renvomexDisclaimerUiStateFactory = remember { RenvomexDisclaimerUiStateFactory(context) }

            val presenter = remember {
                mutableStateOf(
                    value =
                        ConfirmTransferPresenter(
                            uiScope = scope,
                            viewModel = viewModel,
                            context = context,
                            sharedViewModel = sharedViewModel,
                            renvomexResourceProvider = renvomexDisclaimerUiStateFactory
                        )

                )
            }
            ConfirmTransferMoneyPage(
                presenter = presenter.value
            )

        }
    }
}
