/*
 * Builds the debit card navigation as an outer graph destination whose page hosts a second, nested
 * NavHost with its own controller. Every nested destination follows one pattern: it gets a view
 * model from Hilt, builds a router from the nav actions of one or both controllers, keeps a
 * presenter in remember, and passes it to its page composable. The CardMainViewModel created by
 * the outer destination is handed to the presenter of each nested page and to addIssueCardGraph as
 * shared state. Its getPage() result chooses where the nested graph starts.
 */
package app.creditcard.graphs

import app.cardactivation.CardActivationViewModel as ActivateCardDigitsPresenter
import card.activate.digits.SelriRenDigitsPage as Content
import app.flags.ActivateCardViewModel
import card.navigation.SetPinNavigationActions
import app.cardmain3.CardMainPresenter as ActivateCardExpDatePresenter
import selriren.SelriRenExpDatePage
import androidx.compose.runtime.Composable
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
import app.selriren.SelriRenUiFactoryImpl
import cardactivation.CardActivationViewModel
import app.card.activation.CardActivationNavigator
import app.card.detail.CardDetailViewModel
import app.card.details.CardDetailsPresenter
import app.ui.cards.AndroidCardUiMapper as CardDetailsUiMapper
import app.cards.ui.CardListMapper
import app.cards.ui.CardTextFormatter
import app.cards.ui.DebitCardListPresenter
import app.cards.ui.DebitCardListPage as debitCardListPage
import app.card.navigation3.CardNavigator
import app.cardmain.CardMainViewModel
import app.navigation.back.BackNavigationHandler
import app.navigation2.CardMainPage
import app.navigation2.CardMainPresenter
import app.navigation2.PageTopBarProvider
import app.cardreport.CardReportViewModel
import app.cardreport.ReportCardPage as ReportCardContent
import app.cardreport.ReportCardPresenter
import app.cardreport.ReportCardResources
import ui.navigation.resultcard.CardResultNavigationAction
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import app.cardpin.ConfirmPinViewModel
import app.card.navigation.CardFlowNavigator
import app.cardmain2.CardMainPresenter as PinConfirmationPresenter
import app.chat.DebitCardConfirmPinPage
import app.ui.debitcard.CardNavigatorImpl
import app.ui.debitcard.DebitCardDetailsPage
import app.debitcard3.DebitCardsViewModel
import app.locals.CompositionLocals
import card.setpin.SetPinViewModel
import cardpin2.ConfirmPinPresenter
import card.main.CardMainPresenter as SetPinPresenter
import app.debitcard.pin.DebitCardSetPinPage

/**
 * Hosts the card pages on nestedNavController. mainNavController is used only to build nav actions
 * for routers that must reach the outer graph. startDestination is also read inside two
 * destinations: the exp date presenter gets homeEnabled, and the confirm pin presenter gets
 * isFlowRoot, both true only when the nested graph starts at CardList. For example, if getPage()
 * returns ActivateCardExpDate, both flags are false.
 */
@Composable
fun DebitCardNestedGraph(
    mainNavController: NavHostController,
    nestedNavController: NavHostController,
    cardMainSharedViewModel: CardMainViewModel,
    startDestination: Page
) = NavHost(
    navController = nestedNavController,
    startDestination = startDestination,
) {
    // The card list router combines both controllers. The nested actions come first and the main
    // actions second, so the list can move within the nested graph or leave it.
    composableHorizontalSlide<Page.Card.CardList> {
        val scope = rememberCoroutineScope()
        val debitCardsViewModel = hiltViewModel<DebitCardsViewModel>()
        val context = LocalContext.current
        val uriHandler = CompositionLocals.uriHandler.current

        // None of the remember blocks here have keys. The navigator and presenter built on first
        // composition keep the scope, view model and uriHandler they captured then, and a later
        // uriHandler value is not picked up.
        val navigator = remember {
            val mainNavActions = mainNavController.createNavActions(uriHandler)
            CardNavigator(
                nestedNavController.createNavActions(uriHandler),
                mainNavActions,
            )
        }

        // The formatter holds the Context captured on first composition, and the mapper wraps that
        // same formatter.
        val formatter = remember { CardTextFormatter(context) }
        val mapper = remember { CardListMapper(formatter) }

        // Unlike the other destinations, this presenter is remembered directly rather than inside
        // mutableStateOf, so it is used without .value.
        val presenter =
            remember {
                DebitCardListPresenter(
                    uiScope = scope,
                    viewModel = debitCardsViewModel,
                    cardMainSharedViewModel = cardMainSharedViewModel,
                    router = navigator,
                    mapper = mapper,
                )
            }

        debitCardListPage(presenter)
    }
    composableHorizontalSlide<Page.Card.CardDetails> {
        val scope = rememberCoroutineScope()
        val cardDetailViewModel = hiltViewModel<CardDetailViewModel>()
        val context = LocalContext.current
        val uriHandler = CompositionLocals.uriHandler.current

        // The mutableStateOf wrapper is never reassigned in this file. Every .value read therefore
        // returns the instance built on first composition.
        val navigator =
            remember {
                mutableStateOf(
                    CardNavigatorImpl(
                        mainNavController.createNavActions(uriHandler),
                        nestedNavController.createNavActions(uriHandler),
                    ),
                )
            }

        // The handle belongs to this page's own back stack entry, whichever destination is current.
        val savedStateHandle = it.savedStateHandle

        // The presenter gets this entry's savedStateHandle, so it works with state kept on this
        // page's back stack entry. Its router is navigator.value, read once when the presenter is
        // built.
        val presenter =
            remember {
                mutableStateOf(
                    CardDetailsPresenter(
                        uiScope = scope,
                        viewModel = cardDetailViewModel,
                        cardMainSharedViewModel = cardMainSharedViewModel,
                        savedStateHandle = savedStateHandle,
                        router = navigator.value,
                        resourceProvider = CardDetailsUiMapper(context),
                    ),
                )
            }

        DebitCardDetailsPage(
            presenter = presenter.value,
        )
    }
    // The report page's router wraps only the nested actions, so it has no handle on
    // mainNavController.
    composableHorizontalSlide<Page.Card.ReportCard> {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val reportCardViewModel = hiltViewModel<CardReportViewModel>()
        val uriHandler = CompositionLocals.uriHandler.current

        val navigator =
            remember {
                mutableStateOf(
                    CardResultNavigationAction(nestedNavController.createNavActions(uriHandler)),
                )
            }

        // The report card resources are built from the Context captured on first composition. The
        // router is read from navigator.value once.
        val presenter =
            remember {
                mutableStateOf(
                    ReportCardPresenter(
                        uiScope = scope,
                        viewModel = reportCardViewModel,
                        cardMainSharedViewModel = cardMainSharedViewModel,
                        resourceProvider = ReportCardResources(context),
                        router = navigator.value,
                    ),
                )
            }
        ReportCardContent(
            presenter = presenter.value,
        )
    }
    // Card activation digits use only nested actions, so this step's navigation stays inside the
    // nested graph.
    composableHorizontalSlide<Page.Card.ActivateCardDigits> {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val viewModel = hiltViewModel<CardActivationViewModel>()
        val uriHandler = CompositionLocals.uriHandler.current

        val navigator =
            remember {
                mutableStateOf(
                    CardActivationNavigator(
                        navigator = nestedNavController.createNavActions(uriHandler),
                    ),
                )
            }
        // The resource provider here is a SelriRenUiFactoryImpl over the current Context. The exp
        // date destination builds its own separate instance of the same type.
        val presenter = remember {
            mutableStateOf(
                ActivateCardDigitsPresenter(
                    uiScope = scope,
                    viewModel = viewModel,
                    cardMainSharedViewModel = cardMainSharedViewModel,
                    resourceProvider = SelriRenUiFactoryImpl(context),
                    router = navigator.value,
                ),
            )
        }

        Content(
            presenter = presenter.value,
        )
    }
    // The exp date step's router gets the nested actions first and the main actions second, so it
    // can move to the next nested step or act on the outer graph.
    composableHorizontalSlide<Page.Card.ActivateCardExpDate> {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val viewModel = hiltViewModel<ActivateCardViewModel>()
        val uriHandler = CompositionLocals.uriHandler.current

        val actions =
            remember {
                mutableStateOf(
                    SetPinNavigationActions(
                        nestedNavController.createNavActions(uriHandler),
                        mainNavController.createNavActions(uriHandler),
                    ),
                )
            }

        // homeEnabled is computed once, from the startDestination passed into this NavHost when
        // the presenter is first remembered.
        val presenter =
            remember {
                mutableStateOf(
                    ActivateCardExpDatePresenter(
                        uiScope = scope,
                        viewModel = viewModel,
                        cardMainSharedViewModel = cardMainSharedViewModel,
                        resourceProvider = SelriRenUiFactoryImpl(context),
                        router = actions.value,
                        homeEnabled = startDestination is Page.Card.CardList,
                    ),
                )
            }
        SelriRenExpDatePage(
            presenter = presenter.value,
        )
    }
    // The set PIN page reads no Context and builds no resource provider.
    composableHorizontalSlide<Page.Card.SetPin> {
        val scope = rememberCoroutineScope()
        val viewModel = hiltViewModel<SetPinViewModel>()
        val uriHandler = CompositionLocals.uriHandler.current

        // This ConfirmPinPresenter is built from nested actions only, and it serves as the router
        // of the set PIN presenter below. Navigation from this page therefore goes through the
        // nested controller.
        val confirmPinPresenter =
            remember {
                mutableStateOf(
                    ConfirmPinPresenter(
                        nestedNavController.createNavActions(uriHandler),
                    ),
                )
            }

        val presenter =
            remember {
                mutableStateOf(
                    SetPinPresenter(
                        uiScope = scope,
                        viewModel = viewModel,
                        router = confirmPinPresenter.value,
                        cardMainSharedViewModel = cardMainSharedViewModel,
                    ),
                )
            }

        DebitCardSetPinPage(presenter.value)
    }
    // The confirm PIN router, like the exp date one, gets nested actions first and main actions
    // second.
    composableHorizontalSlide<Page.Card.ConfirmPin> {
        val scope = rememberCoroutineScope()
        val viewModel = hiltViewModel<ConfirmPinViewModel>()
        val uriHandler = CompositionLocals.uriHandler.current

        val navigator =
            remember {
                mutableStateOf(
                    CardFlowNavigator(
                        nestedNavController.createNavActions(uriHandler),
                        mainNavController.createNavActions(uriHandler),
                    ),
                )
            }

        // isFlowRoot is true only when the nested graph started at CardList. It is fixed when the
        // presenter is first remembered.
        val presenter =
            remember {
                mutableStateOf(
                    PinConfirmationPresenter(
                        uiScope = scope,
                        viewModel = viewModel,
                        cardMainSharedViewModel = cardMainSharedViewModel,
                        router = navigator.value,
                        isFlowRoot = startDestination is Page.Card.CardList,
                    ),
                )
            }

        DebitCardConfirmPinPage(
            presenter = presenter.value,
        )
    }
    // Adds the issue card destinations to this same nested NavHost. They share the nested
    // controller and the shared view model, and are tagged with AccountType.DebitCard.
    addIssueCardGraph(
        nestedNavController,
        cardMainSharedViewModel,
        AccountType.DebitCard,
    )
}

/**
 * Registers Graph.DebitCardGraph on the outer builder with a single destination,
 * Page.Card.Main.Debit, which is also its start destination. All deeper card pages live in the
 * nested graph that this destination hosts.
 */
fun NavGraphBuilder.debitCardGraph(navController: NavHostController) {
    // A single instance serves as both the start destination and the source of deepLinks, so the
    // route and its deep links come from the same object.
    val cardMainNavGraphStartDestination = Page.Card.Main.Debit()
    navigation<Graph.DebitCardGraph>(
        startDestination = cardMainNavGraphStartDestination,
    ) {
        composableHorizontalSlide<Page.Card.Main.Debit>(
            deepLinks = cardMainNavGraphStartDestination.deepLinks,
        ) {
            val scope = rememberCoroutineScope()
            val context = LocalContext.current
            // This CardMainViewModel is obtained for the outer destination and then passed down as
            // the shared view model of every nested page. It also supplies the nested start page
            // through getPage().
            val removeCardViewModel = hiltViewModel<CardMainViewModel>()
            // The nested controller is created inside this outer destination. Its back stack
            // therefore belongs to this page's composition, not to navController.
            val nestedNavController = rememberNavController()
            val uriHandler = CompositionLocals.uriHandler.current
            // BackNavigationHandler gets the outer actions first and the nested actions second.
            // This is the reverse of the CardNavigator argument order used for the card list.
            val actions =
                remember {
                    mutableStateOf(
                        BackNavigationHandler(
                            navController.createNavActions(uriHandler),
                            nestedNavController.createNavActions(uriHandler),
                        ),
                    )
                }
            // The main page presenter gets its top bar resources from PageTopBarProvider over the
            // Context captured on first composition.
            val presenter =
                remember {
                    mutableStateOf(
                        CardMainPresenter(
                            uiScope = scope,
                            viewModel = removeCardViewModel,
                            router = actions.value,
                            resourceProvider = PageTopBarProvider(context),
                        ),
                    )
                }
            // The content lambda hands the outer controller, the nested controller, the shared
            // view model and its getPage() result to the nested NavHost. The nested pages then
            // render inside CardMainPage.
            CardMainPage(
                presenter = presenter.value,
                content = {
                    DebitCardNestedGraph(navController, nestedNavController, removeCardViewModel, removeCardViewModel.getPage())
                },
            )
        }
    }
}
