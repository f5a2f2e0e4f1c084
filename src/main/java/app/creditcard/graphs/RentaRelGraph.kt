/*
 * Builds the RentaRel card flow as a two-level navigation setup: an outer graph entry in the app's
 * main NavHost and an inner NavHost that the main page hosts for the flow's steps. rentaRelGraph
 * registers one destination, Main, which creates a second NavHostController and a presenter and
 * hands both controllers to RentaRelMainPage. RentaRelNestedGraph then maps each nested Page to a
 * screen whose presenter is wired from a screen-scoped ViewModel, a mapper or resource provider
 * built from the Context, and navigation actions on the nested controller, the main controller, or
 * both. All nested steps receive the same InviteUserPresenter instance, so it is the state they
 * share across the flow.
 */
package app.creditcard.graphs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navigation
import app.amountinput.AmountInputPage
import app.amountinput.AmountInputViewModel
import app.amountinput.AndroidResourceProvider
import app.card.offer.GenericOfferPresenter
import app.creditcard.payment.CreditCardPaymentViewModel
import app.creditcard5.RentaRelReadyPage
import app.creditcard5.RentaRelUiMapper
import app.creditcard5.RentaRelNavigator
import app.creditcard5.RentaRelViewModel
import app.rentarel.RentaRelMainPage
import app.rentarel.RentaRelPresenterImpl as RentaRelPresenter2
import app.rentarel.InviteUserPresenter
import app.rentarel.NestedPopRouter
import app.rentarel.PreApprovalViewModel
import app.fenveria.ObvaLorNavigator
import app.fenveria.AnnualIncomeViewModel
import app.fenveria.CylaTorPage as CylaTorContent
import app.creditcard.offerreview.MainNavigatorRouter
import app.creditcard.offerreview.OfferReviewPresenterImpl
import app.creditcard.offerreview.OfferReviewPage as OfferReviewScreen
import app.creditcard.offerreview.OfferReviewStateMapper
import app.navigation.amount.AmountRouter
import card.CardNavigator
import app.payment.ui.CreditCardPaymentPage
import app.payment.ui.PaymentAction
import app.payment.ui.PaymentPresenter
import app.payment.ui.PaymentUiTextProvider
import app.cylator.CylaTorPresenter
import shipping.ShippingViewModel
import app.ui.about.AboutNavigationHandler
import app.ui.about.AboutStateMapper
import app.ui.about.AboutViewModel
import app.ui.about.PricingAndTermsPage
import app.ui.destination.DestinationMapper
import app.lantelix.address.LanteLixNavigator
import app.lantelix.address.ResourceAddressSectionProvider
import app.lantelix.address.ShippingAddressPage
import app.address.selection.AddressSelectionPresenter
import app.locals.CompositionLocals.uriHandler as LocalAppUriHandler
import obvalor.OfferTitle
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableBottomToTop
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import runtime.PreApprovalOfferActions
import runtime.PreApprovalOfferMapper
import runtime.PreApprovalOfferPage
import runtime.PreApprovalOfferViewModel

/**
 * Extension on the app's NavGraphBuilder, so it must be called inside the main NavHost builder;
 * navController is that outer host's controller and is captured by the Main destination for
 * routing out of the flow.
 */
fun NavGraphBuilder.rentaRelGraph(navController: NavHostController) {
    // Type-safe nested graph keyed by Graph.RentaRelCardGraph; Main is both its start and its only
    // destination, so every other step of the flow lives in the inner host instead.
    navigation<Graph.RentaRelCardGraph>(startDestination = Page.RentaRel.Main) {
        composableHorizontalSlide<Page.RentaRel.Main> {
            val scope = rememberCoroutineScope()
            val preApprovalViewModel = hiltViewModel<PreApprovalViewModel>()
            // A separate controller with its own back stack, created here so it lives as long as
            // the Main destination's composition; RentaRelMainPage receives it and is expected to
            // host RentaRelNestedGraph on it.
            val nestedNavController = rememberNavController()

            val uriHandler = LocalUriHandler.current
            // remember has no keys, so the router is built once per composition of Main and keeps
            // the first uriHandler and controllers it saw; it is rebuilt, like every remembered
            // presenter below, when this entry is recomposed from scratch, for example after a
            // configuration change.
            val nestedPopRouter = remember {
                NestedPopRouter(
                    navigator = navController.createNavActions(uriHandler),
                    nestedNavigator = nestedNavController.createNavActions(uriHandler)
                )
            }
            // The presenter combines the scope, which is cancelled when Main leaves composition,
            // with the Hilt ViewModel scoped to this back stack entry, so its coroutines end with
            // the screen while the ViewModel's state outlives it.
            val rentaRelPresenter = remember {
                RentaRelPresenter2(scope, preApprovalViewModel, nestedPopRouter)
            }
            // The same PreApprovalViewModel goes in as the shared object for the nested steps,
            // which is how it becomes the rentaRelSharedViewModel seen by RentaRelNestedGraph.
            RentaRelMainPage(
                presenter = rentaRelPresenter,
                rentaRelSharedViewModel = preApprovalViewModel,
                mainNavController = navController,
                nestedNavController = nestedNavController
            )
        }
    }
}

/**
 * Declares the inner steps of the flow; the caller chooses startDestination, so the flow can open
 * at any registered Page, and a Page not registered below has no matching destination in this
 * host.
 */
@Composable
fun RentaRelNestedGraph(
    rentaRelSharedViewModel: InviteUserPresenter,
    mainNavController: NavHostController,
    nestedNavController: NavHostController,
    startDestination: Page
) {
    NavHost(nestedNavController, startDestination) {
        // Every nested destination receives the same rentaRelSharedViewModel. It is the one
        // object they all share, so data gathered in one step is visible to the later ones.
        composableHorizontalSlide<Page.RentaRel.PreApproval> {
            val scope = rememberCoroutineScope()
            // hiltViewModel here is scoped to this nested back stack entry, so each step gets its
            // own ViewModel while rentaRelSharedViewModel is the only state passed between steps.
            val preApprovalOfferViewModel = hiltViewModel<PreApprovalOfferViewModel>()

            val context = LocalContext.current
            val uriHandler = LocalUriHandler.current
            // GenericOfferPresenter is reused for three steps; only the title, ViewModel, state
            // mapper and screen actions differ, and here the actions hold both nested and main
            // navigation so the screen can move within the flow or leave it.
            val preApprovalOfferPresenter = remember {
                GenericOfferPresenter(
                    coroutineScope = scope,
                    viewModel = preApprovalOfferViewModel,
                    title = OfferTitle.PreApprovalOffer,
                    inviteUserSharedViewModel = rentaRelSharedViewModel,
                    stateMapper = PreApprovalOfferMapper(context),
                    screenActions = PreApprovalOfferActions(
                        navigator = nestedNavController.createNavActions(uriHandler),
                        mainNavigator = mainNavController.createNavActions(uriHandler)
                    )
                )
            }
            PreApprovalOfferPage(presenter = preApprovalOfferPresenter)
        }
        composableHorizontalSlide<Page.RentaRel.CylaTor> {
            val scope = rememberCoroutineScope()
            val annualIncomeViewModel = hiltViewModel<AnnualIncomeViewModel>()
            val uriHandler = LocalUriHandler.current
            val context = LocalContext.current

            // Unlike the offer screens, this presenter takes positional arguments and only
            // nested-controller actions, wrapped in ObvaLorNavigator, so its navigation stays
            // inside the inner host.
            val cylaTorPresenter = remember {
                CylaTorPresenter(
                    scope,
                    annualIncomeViewModel,
                    rentaRelSharedViewModel,
                    ObvaLorNavigator(nestedNavController.createNavActions(uriHandler)),
                    context
                )
            }
            CylaTorContent(presenter = cylaTorPresenter)
        }
        composableHorizontalSlide<Page.RentaRel.OfferReview> {
            val scope = rememberCoroutineScope()
            val context = LocalContext.current
            val uriHandler = LocalUriHandler.current
            // The router is built only from the main controller's actions, so navigation triggered
            // from offer review acts on the outer host rather than on nestedNavController.
            val offerReviewPresenter = remember {
                OfferReviewPresenterImpl(
                    uiScope = scope,
                    sharedViewModel = rentaRelSharedViewModel,
                    router = MainNavigatorRouter(
                        mainNavigator = mainNavController.createNavActions(uriHandler)
                    ),
                    resourceProvider = OfferReviewStateMapper(context)
                )
            }
            OfferReviewScreen(offerReviewPresenter)
        }
        composableHorizontalSlide<Page.RentaRel.RentaRelReady> {
            val scope = rememberCoroutineScope()
            val rentaRelViewModel = hiltViewModel<RentaRelViewModel>()

            val context = LocalContext.current
            val uriHandler = LocalUriHandler.current

            // Same pattern as PreApproval with OfferTitle.OfferReady, RentaRelViewModel and
            // RentaRelNavigator, again holding actions for both hosts.
            val rentaRelPresenter = remember {
                GenericOfferPresenter(
                    coroutineScope = scope,
                    viewModel = rentaRelViewModel,
                    title = OfferTitle.OfferReady,
                    inviteUserSharedViewModel = rentaRelSharedViewModel,
                    stateMapper = RentaRelUiMapper(context),
                    screenActions = RentaRelNavigator(
                        navigator = nestedNavController.createNavActions(uriHandler),
                        mainNavigator = mainNavController.createNavActions(uriHandler)
                    )
                )
            }
            RentaRelReadyPage(presenter = rentaRelPresenter)
        }
        // Opened with the bottom-to-top transition instead of a horizontal slide, and its
        // AboutNavigationHandler gets only nested actions, so leaving it stays within the flow.
        composableBottomToTop<Page.RentaRel.PricingAndTerms> {
            val scope = rememberCoroutineScope()
            val viewModel = hiltViewModel<AboutViewModel>()
            val context = LocalContext.current
            val uriHandler = LocalUriHandler.current
            val presenter = remember {
                GenericOfferPresenter(
                    coroutineScope = scope,
                    viewModel = viewModel,
                    title = OfferTitle.PricingAndTerms,
                    inviteUserSharedViewModel = rentaRelSharedViewModel,
                    stateMapper = AboutStateMapper(resolver = context),
                    screenActions = AboutNavigationHandler(nestedNavController.createNavActions(uriHandler))
                )
            }
            PricingAndTermsPage(presenter = presenter)
        }
        // backStack is used only in this destination, to give the presenter this entry's
        // savedStateHandle.
        composableHorizontalSlide<Page.RentaRel.PaymentPreference> { backStack ->
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            // Reads the handler from the app's own CompositionLocal rather than LocalUriHandler,
            // as the AmountInput and ShippingAddress destinations also do.
            val uriHandler = LocalAppUriHandler.current
            val navigator = remember {
                CardNavigator(
                    nestedNavController.createNavActions(uriHandler),
                    mainNavController.createNavActions(uriHandler)
                )
            }
            val creditCardPaymentPreferenceViewModel = hiltViewModel<CreditCardPaymentViewModel>()
            // Despite its name this holds a PaymentPresenter; withTopBar is false and mode is
            // PaymentAction.PaymentPreference, and rentaRelSharedViewModel is passed as
            // hostScreen.
            val creditCardPaymentViewModel = remember {
                PaymentPresenter(
                    uiScope = coroutineScope,
                    viewModel = creditCardPaymentPreferenceViewModel,
                    withTopBar = false,
                    savedStateHandle = backStack.savedStateHandle,
                    hostScreen = rentaRelSharedViewModel,
                    resourceProvider = PaymentUiTextProvider(context),
                    router = navigator,
                    mode = PaymentAction.PaymentPreference,
                    accountProcessStateMapper = DestinationMapper(context)
                )
            }
            CreditCardPaymentPage(creditCardPaymentViewModel)
        }
        composableHorizontalSlide<Page.RentaRel.AmountInput> {
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            val uriHandler = LocalAppUriHandler.current
            // Only nested actions are given to AmountRouter, so its routes move between steps of
            // the inner host.
            val router = remember { AmountRouter(nestedNavController.createNavActions(uriHandler)) }
            val viewModel = remember {
                // This ViewModel is created with remember, not hiltViewModel, so it is not stored
                // in the entry's ViewModelStore and any state it holds is lost whenever this
                // destination is recomposed from scratch; isPersonalCard is fixed to false for
                // this flow.
                AmountInputViewModel(
                    coroutineScope = coroutineScope,
                    resourceProvider = AndroidResourceProvider(context),
                    inviteUserPresenter = rentaRelSharedViewModel,
                    isPersonalCard = false,
                    router = router
                )
            }
            AmountInputPage(amountInputViewModel = viewModel)
        }
        composableHorizontalSlide<Page.RentaRel.ShippingAddress> {
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            val uriHandler = LocalAppUriHandler.current
            // LanteLixNavigator takes the main actions first and the nested ones second, the
            // opposite order from CardNavigator above.
            val navigator = remember {
                LanteLixNavigator(
                    mainNavController.createNavActions(uriHandler),
                    nestedNavController.createNavActions(uriHandler)
                )
            }
            val shipToAddressPreferenceViewModel = hiltViewModel<ShippingViewModel>()
            // The Hilt ViewModel is kept in this entry's store, while the presenter around it,
            // holding the shared object, the Context and the navigator, is remembered per
            // composition.
            val presenter = remember {
                AddressSelectionPresenter(
                    coroutineScope = coroutineScope,
                    viewModel = shipToAddressPreferenceViewModel,
                    inviteUserPresenter = rentaRelSharedViewModel,
                    lanteLixAddressProvider = ResourceAddressSectionProvider(context),
                    context = context,
                    screenActionsNavigator = navigator
                )
            }
            ShippingAddressPage(presenter = presenter)
        }
    }
}
