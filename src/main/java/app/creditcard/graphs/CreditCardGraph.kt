/*
 * Builds the credit card navigation. An outer graph on the app's main NavHostController holds the
 * main card page, the payment page and the amount input page. The main card page hosts an inner
 * NavHost, with its own controller, for the card list, details, report, activation and issue-card
 * pages. Most destinations follow the same path: get a Hilt view model, wrap the controllers' nav
 * actions in a navigator, build a presenter held in remember, and pass that presenter to a page
 * composable. Every inner page receives the same CardMainViewModel instance from the outer
 * destination, so state it holds is shared across them.
 */
package app.creditcard.graphs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navigation
import androidx.navigation.toRoute
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import app.locals.CompositionLocals.uriHandler as LocalUriHandler
import app.cardmain.CardMainViewModel
import viewmodel.CardNavigatorImpl
import app.navigation2.CardMainPage
import app.navigation2.CardMainPresenter
import app.navigation2.PageTopBarProvider as CardMainResources
import app.navigation.back.BackNavigationHandler
import app.navigation.amount.AmountRouter
import app.amountinput.AmountInputPage
import app.amountinput.AmountInputViewModel
import app.amountinput.AndroidResourceProvider
import app.payment.ui.CreditCardPaymentPage
import app.payment.ui.PaymentPresenter
import app.payment.ui.PaymentUiTextProvider
import app.payment.ui.PaymentAction
import card.CardNavigator as PaymentNavigator
import app.creditcard.payment.CreditCardPaymentViewModel
import app.ui.destination.DestinationMapper
import app.cardactivation.CardActivationViewModel
import app.selriren.SelriRenUiFactoryImpl
import cardactivation.CardActivationViewModel as ActivateDigitsViewModel
import app.card.activation.CardActivationNavigator as ActivateDigitsNavigator
import card.activate.digits.SelriRenDigitsPage
import app.flags.ActivateCardViewModel as ActivateExpDateViewModel
import card.navigation.SetPinNavigationActions as ActivateExpDateNavigator
import app.cardmain3.CardMainPresenter as CardActivationExpDatePresenter
import selriren.SelriRenExpDatePage
import app.cardreport.ReportCardPage
import app.cardreport.ReportCardPresenter
import app.cardreport.ReportCardResources
import app.cardreport.CardReportViewModel
import app.card.details.CardDetailsPresenter
import viewmodel.CardDetailsViewModel
import viewmodel.CreditCardDetailsPage
import app.card.navigation2.CardNavigator
import app.card.ui.CreditCardListPage
import app.card.ui.CardListPresenter
import app.card.ui.AndroidCardResourceProvider
import app.card.ui.CardStateMapper
import app.cardlist.CardListViewModel
import app.ui.cards.AndroidCardUiMapper as CardPresenterMapper
import ui.navigation.resultcard.CardResultNavigationAction as CardNavigationActions

/**
 * Draws the inner graph inside the main card page. Only nestedNavController drives this NavHost,
 * while mainNavController is passed into navigators so pages can also move within the outer graph.
 * startDestination picks the first inner page, and the expiry-date destination also tests it.
 */
@Composable
fun CreditCardNestedGraph(
    mainNavController: NavHostController,
    nestedNavController: NavHostController,
    cardMainSharedViewModel: CardMainViewModel,
    startDestination: Page,
) {
    NavHost(
        nestedNavController,
        startDestination,
    ) {
        composableHorizontalSlide<Page.Card.CardList> {
            // rememberCoroutineScope is cancelled when this destination leaves composition, so
            // coroutines the presenter launches in it end with the page.
            val coroutineScope = rememberCoroutineScope()
            val cardListViewModel: CardListViewModel = hiltViewModel()
            val context = LocalContext.current
            val uriHandler = LocalUriHandler.current
            // remember has no keys here, so the navigator is created on the first composition of
            // this entry and reused afterwards, with the nav actions and uriHandler captured at
            // that moment.
            val cardNavigator by
                remember {
                    mutableStateOf(
                        CardNavigator(
                            mainNavController.createNavActions(uriHandler),
                            nestedNavController.createNavActions(uriHandler),
                        ),
                    )
                }
            // Held in remember without state wrapping, so the mapper and the context it captured
            // are kept for the life of this entry's composition.
            val cardStateMapper =
                remember {
                    CardStateMapper(
                        AndroidCardResourceProvider(context),
                    )
                }
            // The presenter receives both the page's own Hilt view model and the shared main view
            // model, so it can read this page's data and the state set by the main card page.
            val cardListPresenter by
                remember {
                    mutableStateOf(
                        CardListPresenter(
                            coroutineScope,
                            cardListViewModel,
                            cardMainSharedViewModel,
                            cardNavigator,
                            cardStateMapper,
                        ),
                    )
                }
            CreditCardListPage(cardListPresenter)
        }
        composableHorizontalSlide<Page.Card.CardDetails> {
            val coroutineScope = rememberCoroutineScope()
            val cardDetailsViewModel: CardDetailsViewModel = hiltViewModel()
            val context = LocalContext.current
            val uriHandler = LocalUriHandler.current
            // Unlike the list page, this page wraps the same two sets of nav actions in
            // CardNavigatorImpl.
            val cardNavigator by
                remember {
                    mutableStateOf(
                        CardNavigatorImpl(
                            mainNavController.createNavActions(uriHandler),
                            nestedNavController.createNavActions(uriHandler),
                        ),
                    )
                }
            // The handle belongs to this page's own back stack entry, whichever destination is
            // current.
            val savedStateHandle = it.savedStateHandle
            // Through savedStateHandle the presenter works with state kept by the back stack
            // entry, which survives configuration change and process recreation, while the
            // remembered presenter itself does not.
            val cardDetailsPresenter by
                remember {
                    mutableStateOf(
                        CardDetailsPresenter(
                            coroutineScope,
                            cardDetailsViewModel,
                            cardMainSharedViewModel,
                            savedStateHandle,
                            cardNavigator,
                            CardPresenterMapper(context),
                        ),
                    )
                }
            CreditCardDetailsPage(cardDetailsPresenter)
        }
        composableHorizontalSlide<Page.Card.ReportCard> {
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            val cardReportViewModel: CardReportViewModel = hiltViewModel()
            val uriHandler = LocalUriHandler.current
            // This navigator receives only the inner controller's actions, so the report page is
            // given no direct way to navigate in the outer graph.
            val cardNavigator by
                remember {
                    mutableStateOf(
                        CardNavigationActions(
                            nestedNavController.createNavActions(uriHandler),
                        ),
                    )
                }
            val reportCardPresenter by
                remember {
                    mutableStateOf(
                        ReportCardPresenter(
                            coroutineScope,
                            cardReportViewModel,
                            cardMainSharedViewModel,
                            ReportCardResources(context),
                            cardNavigator,
                        ),
                    )
                }
            ReportCardPage(reportCardPresenter)
        }
        composableHorizontalSlide<Page.Card.ActivateCardDigits> {
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            val activateDigitsViewModel: ActivateDigitsViewModel = hiltViewModel()
            val uriHandler = LocalUriHandler.current
            // Like the report page, this navigator is built from the inner controller's actions
            // alone.
            val navigator by
                remember {
                    mutableStateOf(
                        ActivateDigitsNavigator(
                            nestedNavController.createNavActions(uriHandler),
                        ),
                    )
                }
            // The class named CardActivationViewModel is constructed directly and kept in
            // remember, not obtained from a ViewModelStore, so it lasts only as long as this
            // composition, unlike the Hilt view model it wraps.
            val presenter by
                remember {
                    mutableStateOf(
                        CardActivationViewModel(
                            coroutineScope,
                            activateDigitsViewModel,
                            cardMainSharedViewModel,
                            navigator,
                            SelriRenUiFactoryImpl(context),
                        ),
                    )
                }
            SelriRenDigitsPage(presenter)
        }
        composableHorizontalSlide<Page.Card.ActivateCardExpDate> {
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            val uriHandler = LocalUriHandler.current
            // Here the inner controller's actions are passed first and the main controller's
            // second, the reverse of the order used by the list and details navigators.
            val navigator by
                remember {
                    mutableStateOf(
                        ActivateExpDateNavigator(
                            nestedNavController.createNavActions(uriHandler),
                            mainNavController.createNavActions(uriHandler),
                        ),
                    )
                }
            val activateExpDateViewModel: ActivateExpDateViewModel = hiltViewModel()
            // The last argument is true only when the inner graph started on the card list. For
            // example, if startDestination is Page.Card.ActivateCardExpDate, the presenter
            // receives false.
            val presenter by
                remember {
                    mutableStateOf(
                        CardActivationExpDatePresenter(
                            coroutineScope,
                            activateExpDateViewModel,
                            cardMainSharedViewModel,
                            navigator,
                            SelriRenUiFactoryImpl(context),
                            startDestination is Page.Card.CardList,
                        ),
                    )
                }
            SelriRenExpDatePage(presenter)
        }
        // Registers the issue-card destinations in this same inner NavHost, so they share
        // nestedNavController and the main card view model with the pages above.
        addIssueCardGraph(
            nestedNavController = nestedNavController,
            cardMainSharedViewModel = cardMainSharedViewModel,
            graphParent = AccountType.CreditCard, // Specify CreditCard account type
        )
    }
}

/**
 * Registers the credit card graph on the outer builder. Its pages use navController, the app's
 * main controller. The main page also creates the inner controller for the nested graph.
 */
fun NavGraphBuilder.creditCardGraph(navController: NavHostController) {
    // One instance serves as both the graph's start destination and the source of the main page's
    // deep links.
    val startPage = Page.Card.Main.Credit()
    navigation<Graph.CreditCardGraph>(startDestination = startPage) {
        composableHorizontalSlide<Page.Card.Main.Credit>(deepLinks = startPage.deepLinks) {
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            val cardMainViewModel: CardMainViewModel = hiltViewModel()
            // The inner controller is created here so that the inner NavHost and
            // BackNavigationHandler work on the same instance.
            val nestedNavController = rememberNavController()
            val uriHandler = LocalUriHandler.current
            // BackNavigationHandler receives both the outer and the inner actions, so the main
            // page's navigation can act on either back stack.
            val cardNavigator by
                remember {
                    mutableStateOf(
                        BackNavigationHandler(
                            navController.createNavActions(uriHandler),
                            nestedNavController.createNavActions(uriHandler),
                        ),
                    )
                }
            val presenter by
                remember {
                    mutableStateOf(
                        CardMainPresenter(coroutineScope, cardMainViewModel, cardNavigator, CardMainResources(context)),
                    )
                }
            // The inner graph is the content slot of CardMainPage. Its start page comes from
            // cardMainViewModel.getPage(), and the same view model is passed on as the shared view
            // model for every inner page.
            CardMainPage(presenter = presenter) {
                CreditCardNestedGraph(
                    navController,
                    nestedNavController,
                    cardMainViewModel,
                    cardMainViewModel.getPage(),
                )
            }
        }
        // The deep links come from a Page.Card.Payment built with default arguments, and backStack
        // is this entry, used below for both the route arguments and the saved state.
        composableHorizontalSlide<Page.Card.Payment>(deepLinks = Page.Card.Payment().deepLinks) { backStack ->
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            val uriHandler = LocalUriHandler.current
            val paymentNavigator by
                remember { mutableStateOf(PaymentNavigator(navController.createNavActions(uriHandler))) }
            // toRoute decodes the typed route arguments stored in this back stack entry.
            val paymentMode = backStack.toRoute<Page.Card.Payment>().paymentMode
            // find compares paymentMode to each PaymentAction name exactly. A mode that matches no
            // name, even one differing only in letter case, gives null, and the presenter then
            // receives mode = null.
            val action = PaymentAction.entries.find { it.name == paymentMode }
            val paymentViewModel: CreditCardPaymentViewModel = hiltViewModel()
            // The presenter gets this entry's savedStateHandle, so state it stores there lives
            // with the payment entry on the main back stack.
            val presenter by
                remember {
                    mutableStateOf(
                        PaymentPresenter(
                            coroutineScope,
                            paymentViewModel,
                            resourceProvider = PaymentUiTextProvider(context),
                            router = paymentNavigator,
                            mode = action,
                            accountProcessStateMapper = DestinationMapper(context),
                            savedStateHandle = backStack.savedStateHandle,
                        ),
                    )
                }
            CreditCardPaymentPage(presenter)
        }
        // No Hilt view model is used here: AmountInputViewModel is constructed directly and held
        // in remember, so it is recreated whenever this destination enters composition again.
        composableHorizontalSlide<Page.Card.AmountInput> {
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            val uriHandler = LocalUriHandler.current
            // The router is built from the main controller's actions only, since this page is a
            // sibling of the main card page in the outer graph.
            val amountRouter by remember { mutableStateOf(AmountRouter(navController.createNavActions(uriHandler))) }
            val viewModel =
                remember {
                    AmountInputViewModel(
                        coroutineScope,
                        AndroidResourceProvider(context),
                        router = amountRouter,
                    )
                }
            AmountInputPage(viewModel)
        }
    }
}
