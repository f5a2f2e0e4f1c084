/*
 * Registers a nested navigation graph of six card-issue destinations, starting at the card type
 * page. Each destination follows the same wiring: it finds the parent graph's back stack entry,
 * gets a shared IssueCardShareViewModel from it, gets a screen-level view model from its own
 * owner, and builds a remembered presenter from navigation actions, that view model, the shared
 * one and cardMainSharedViewModel. For the cardholder, CalleRo and confirmation destinations,
 * graphParent decides which Hilt view model class is requested. The card type presenter also
 * receives graphParent directly.
 */
package app.creditcard.graphs

import address.ActionHolder
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.navigation
import app.cardholder.ui.CardholderSelectionPage
import app.cardholder.ui.CardholderSelectionPresenter
import app.cardissue.CardIssuePresenter
import app.settings.actions.SettingsActions
import app.navigation.CardNavigatorView
import app.card.type.CardTypePage
import app.card.type.CardTypePresenter
import app.wallet.WalletHelpPresenter
import app.card.issue.IssueCardPresenter as CardTypeViewModel
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import app.cardissue.confirmation.CardIssueConfirmationPage
import app.cardissue.confirmation.CardIssueConfirmationStrings
import app.cardissue.confirmation.CardIssuePresenterImpl
import app.issuecard.CardIssueViewModel
import app.issuecard.IssueCardViewModel as DebitCardIssueViewModel
import app.dialog3.IssueCardActions
import app.lantelix.actions.LanteLixActions
import app.cards4.IssueCardShareViewModel
import app.locals.CompositionLocals
import app.issuecard.ui.AndroidProfileResources
import app.issuecard.ui.IssueCardPresenter as CompleteProfileFormPresenter
import app.issuecard.ui.CompleteProfileFormPage as CompleteProfileFormScreen
import app.navigation6.NavigatorAdapter
import app.profile.completeform.CompleteProfileViewModel
import app.cardflow.CompleteProfileSelectionPage
import app.cardflow.IssueCardPresenter as CompleteProfileSelectionPresenter
import app.navigation.actions.AccountNavigator
import app.callero.CardResourceProvider
import app.callero.IssueCardViewModel
import app.callero.CalleRoPage
import app.spendinglimit.CardCalleRoViewModel
import app.spendinglimit.EditCardCalleRoViewModel
import app.card.screen.CardScreenViewModel
import app.creditcard.confirm.IssueConfirmationRouter

/**
 * Extension on NavGraphBuilder, so it must be called inside a NavHost builder whose controller is
 * nestedNavController. Every destination resolves back stack entries and navigation actions
 * through nestedNavController. cardMainSharedViewModel and graphParent are captured once and
 * handed to every presenter the graph builds.
 */
fun NavGraphBuilder.addIssueCardGraph(
    nestedNavController: NavHostController,
    cardMainSharedViewModel: CardNavigatorView,
    graphParent: AccountType
) {


    // Shared state belongs to the back stack entry of this navigation node. It stays alive while
    // any of these destinations is on the stack and is cleared once the whole graph is popped.
    navigation<Graph.IssueCardGraph>(startDestination = Page.Card.Issue.CardType) {

        composableHorizontalSlide<Page.Card.Issue.CardType> {

            // The shared view model lives on the parent graph's back stack entry when there is one
            val route = it.destination.parent?.route
            val graphEntry: ViewModelStoreOwner = if (route == null) {
                LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            } else {
                // Keyed on the current back stack entry, so the lookup runs once per entry and not
                // on every recomposition. NavController.getBackStackEntry throws
                // IllegalArgumentException if that route is not on the back stack.
                remember(it) {
                    nestedNavController.getBackStackEntry(route)
                }
            }

            // Because the owner is the graph entry, Hilt returns the same instance here as on the
            // later pages. Values stored on the card type page can therefore be read by the
            // cardholder, CalleRo and confirmation pages.
            val viewModel: IssueCardShareViewModel = hiltViewModel(viewModelStoreOwner = graphEntry)

            // The scope is cancelled when this destination leaves composition, so work the
            // presenter launches in uiScope does not outlive the page.
            val scope = rememberCoroutineScope()
            val uriHandler = CompositionLocals.uriHandler.current

            // remember has no keys, so the navigator is built once per composition. It keeps the
            // uriHandler from the first composition even if the composition local changes later.
            val navigator = remember {
                val navActions = nestedNavController.createNavActions(
                    uriHandler = uriHandler
                )
                WalletHelpPresenter(
                    navActions,
                )
            }

            val context = LocalContext.current

            // Scoped to this destination's own entry and not to the graph, so this view model is
            // cleared when the card type page is popped.
            val issueCardViewModel: CardTypeViewModel = hiltViewModel(
                viewModelStoreOwner = LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            )

            // Built once and cached. If the page stays composed, later changes to context, scope
            // or the view model references are not passed into the presenter.
            val presenter = remember {
                CardTypePresenter(
                    router = navigator,
                    issueCardSharedViewModel = viewModel,
                    context = context,
                    viewModel = issueCardViewModel,
                    cardMainSharedViewModel = cardMainSharedViewModel,
                    uiScope = scope,
                    graphParent = graphParent
                )
            }

            CardTypePage(presenter = presenter)
        }

        composableHorizontalSlide<Page.Card.Issue.Cardholder> {
            val route = it.destination.parent?.route
            val graphEntry: ViewModelStoreOwner = if (route == null) {
                LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            } else {
                remember(it) {
                    nestedNavController.getBackStackEntry(route)
                }
            }
            val viewModel: IssueCardShareViewModel = hiltViewModel(viewModelStoreOwner = graphEntry)

            // This when is used as an expression, so it must cover every AccountType value. Adding
            // a value to AccountType requires a branch here and in the two similar blocks below.
            val cardIssueViewModel: CardIssuePresenter = when(graphParent) {
                 AccountType.CreditCard -> hiltViewModel<CardIssuePresenter>(
                     viewModelStoreOwner = LocalViewModelStoreOwner.current
                         ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                 )
                AccountType.DebitCard -> hiltViewModel<CardIssuePresenter>(
                    viewModelStoreOwner = LocalViewModelStoreOwner.current
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                )
            }

            val scope = rememberCoroutineScope()

            val uriHandler = CompositionLocals.uriHandler.current

            val context = LocalContext.current
            // The navigation actions and SettingsActions are created inside remember, so each
            // composition of the cardholder page gets exactly one router.
            val presenter = remember {
                val navActions = nestedNavController.createNavActions(uriHandler = uriHandler)

                val navigator = SettingsActions(navActions)

                CardholderSelectionPresenter(
                    router = navigator,
                    issueCardSharedViewModel = viewModel,
                    context = context,
                    cardMainSharedViewModel = cardMainSharedViewModel,
                    viewModel = cardIssueViewModel,
                    uiScope = scope
                )
            }

            CardholderSelectionPage(presenter = presenter)
        }

        composableHorizontalSlide<Page.Card.Issue.CalleRo> {
            val route = it.destination.parent?.route
            val graphEntry: ViewModelStoreOwner = if (route == null) {
                LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            } else {
                remember(it) {
                    nestedNavController.getBackStackEntry(route)
                }
            }

            val viewModel: IssueCardShareViewModel = hiltViewModel(viewModelStoreOwner = graphEntry)

            // Credit cards get CardCalleRoViewModel and debit cards get EditCardCalleRoViewModel.
            // Both are held as CardScreenViewModel, so the presenter only sees that common type,
            // and each is scoped to this destination's own entry.
            val issueViewModel: CardScreenViewModel = when(graphParent) {
                AccountType.CreditCard -> hiltViewModel<CardCalleRoViewModel>(
                    viewModelStoreOwner = LocalViewModelStoreOwner.current
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                )

                AccountType.DebitCard -> hiltViewModel<EditCardCalleRoViewModel>(
                    viewModelStoreOwner = LocalViewModelStoreOwner.current
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                )
            }

            val scope = rememberCoroutineScope()
            val uriHandler = CompositionLocals.uriHandler.current

            val context = LocalContext.current
            // The CardResourceProvider is built from the current context and passed to the
            // presenter below as resourceProvider.
            val presenter = remember {
                CardResourceProvider(context)
            }

            // divider is the IssueConfirmationRouter that wraps this page's navigation actions. It
            // is passed as the router for the CalleRo presenter.
            val divider = remember {

                val navActions = nestedNavController.createNavActions(
                    uriHandler = uriHandler
                )
                IssueConfirmationRouter(
                    navActions
                )
            }

            // The presenter depends on the three remembered objects above. Since they are all
            // cached for the life of the composition, it is built once with stable dependencies.
            val mainPresenter = remember {
                IssueCardViewModel(
                    router = divider,
                    issueCardSharedViewModel = viewModel,
                    resourceProvider = presenter,
                    viewModel = issueViewModel,
                    uiScope = scope,
                    cardMainSharedViewModel = cardMainSharedViewModel
                )
            }

            CalleRoPage(
                presenter = mainPresenter
            )
        }

        // The confirmation page reads the shared view model under the name share, to tell it apart
        // from the account-specific view model chosen below.
        composableHorizontalSlide<Page.Card.Issue.Confirmation> {

            val route = it.destination.parent?.route
            val graphEntry: ViewModelStoreOwner = if (route == null) {
                LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            } else {
                remember(it) {
                    nestedNavController.getBackStackEntry(route)
                }
            }

            val share: IssueCardShareViewModel = hiltViewModel(viewModelStoreOwner = graphEntry)

            // Credit cards resolve CardIssueViewModel and debit cards resolve
            // DebitCardIssueViewModel. Both are exposed as IssueCardActions, so
            // CardIssuePresenterImpl does not depend on the account type.
            val viewModel: IssueCardActions = when(graphParent) {
                AccountType.CreditCard -> hiltViewModel<CardIssueViewModel>(
                    viewModelStoreOwner = LocalViewModelStoreOwner.current
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                )

                AccountType.DebitCard -> hiltViewModel<DebitCardIssueViewModel>(
                    viewModelStoreOwner = LocalViewModelStoreOwner.current
                        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                )
            }

            val scope = rememberCoroutineScope()

            val uriHandler = CompositionLocals.uriHandler.current

            val context = LocalContext.current
            // LanteLixActions and CardIssueConfirmationStrings are both built once inside
            // remember. The strings object keeps the context from the first composition.
            val presenter = remember {
                val navActions = nestedNavController.createNavActions(uriHandler = uriHandler)

                val issueCardNavigationActions = LanteLixActions(navActions)

                val issueCardString = CardIssueConfirmationStrings(context)

                CardIssuePresenterImpl(
                    issueCardActionProvider = issueCardNavigationActions,
                    issueCardShareViewModel = share,
                    stringProvider = issueCardString,
                    scope = scope,
                    issueCardViewModel = viewModel,
                    cardNavigatorView = cardMainSharedViewModel,
                )
            }

            CardIssueConfirmationPage(presenter)
        }


        // This destination names its entry backStackEntry, but the lookup is the same as above. It
        // asks Hilt for no screen-level view model and works only through the shared one.
        composableHorizontalSlide<Page.CompleteProfileSelection> { backStackEntry ->
            val scope = rememberCoroutineScope()

            val context = LocalContext.current

            val route = backStackEntry.destination.parent?.route
            val graphEntry: ViewModelStoreOwner = if (route == null) {
                LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            } else {
                remember(backStackEntry) {
                    nestedNavController.getBackStackEntry(route)
                }
            }

            val viewModel: IssueCardShareViewModel = hiltViewModel(viewModelStoreOwner = graphEntry)

            val uriHandler = CompositionLocals.uriHandler.current

            // AccountNavigator wraps fresh navigation actions from the nested controller. The
            // presenter gets the shared view model and cardMainSharedViewModel, but not
            // graphParent.
            val presenter = remember {
                val accountNavigator = AccountNavigator(
                    nestedNavController.createNavActions(
                        uriHandler = uriHandler
                    )
                )
                CompleteProfileSelectionPresenter(
                    router = accountNavigator,
                    context = context,
                    issueCardSharedViewModel = viewModel,
                    uiScope = scope,
                    cardMainSharedViewModel = cardMainSharedViewModel
                )
            }

            CompleteProfileSelectionPage(presenter = presenter, false)
        }

        composableHorizontalSlide<Page.CompleteProfileForm> { backStackEntry ->
            val scope = rememberCoroutineScope()
            val uriHandler = CompositionLocals.uriHandler.current

            val context = LocalContext.current

            // This profile view model comes from the destination's own owner. The shared view
            // model, resolved below, comes from the graph entry, so form state is dropped when the
            // page is popped while shared issue state is kept.
            val viewModel: CompleteProfileViewModel = hiltViewModel(
                viewModelStoreOwner = LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            )

            val route = backStackEntry.destination.parent?.route
            val graphEntry: ViewModelStoreOwner = if (route == null) {
                LocalViewModelStoreOwner.current
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            } else {
                remember(backStackEntry) {
                    nestedNavController.getBackStackEntry(route)
                }
            }

            val viewModel2: IssueCardShareViewModel = hiltViewModel(viewModelStoreOwner = graphEntry)

            // Both NavigatorAdapter and the new ActionHolder are created inside remember. The
            // address controller is therefore one instance for the life of this composition.
            val presenter = remember {
                val navActions = nestedNavController.createNavActions(uriHandler = uriHandler)
                val navigator = NavigatorAdapter(navActions)

                CompleteProfileFormPresenter(
                    router = navigator,
                    issueCardSharedViewModel = viewModel2,
                    resourceProvider = AndroidProfileResources(context),
                    addressController = ActionHolder(),
                    uiScope = scope,
                    viewModel = viewModel,
                    cardMainSharedViewModel = cardMainSharedViewModel
                )
            }

            CompleteProfileFormScreen(
                presenter = presenter,
                false,
            )
        }
    }
}
