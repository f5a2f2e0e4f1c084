/*
 * Registers a nested navigation graph for managing additional users on an account. It starts at
 * the account access list and runs through inviting a user, picking a card, confirming the invite,
 * the CalleRo card step and two profile completion pages. Each destination resolves its Hilt view
 * models, wraps the NavHostController's nav actions in a page-specific router, builds one
 * presenter with remember and hands it to its page composable. Invite-flow state lives in one
 * InviteUserViewModel owned by the InviteUser back stack entry, which every later step looks up
 * and shares. So InviteUser must be on the back stack before any of those steps is composed.
 */
package app.creditcard.graphs

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.navigation
import androidx.navigation.toRoute
import app.account.access.AdditionalUsersRouter
import app.account.access.InviteUserPage
import app.account.edit.AccountEditReducer
import app.account.edit.ProfilePresenter
import app.account.edit.ResourceProvider
import app.bottomsheet.ResultSheetViewModel
import app.bottomsheet2.BottomSheetFactory
import app.bottomsheet2.ResultSheetPresenter
import app.cardflow.CompleteProfileSelectionPage
import app.cardflow.InviteUserPresenter
import app.cardselection.AndroidCardSectionProvider
import app.cardselection.CardSelectionPage
import app.cardselection.CardSelectionViewModel
import app.cardselection2.CardSelectionTracker
import app.card.screen.CardScreenViewModel
import app.creditcard.confirm.IssueConfirmationRouter
import app.invite.InviteUserViewModel as ConfirmInviteUserPresenter
import app.invite.InviteUserResources
import app.invite2.InviteUserViewModel
import app.profile.completeform.CompleteProfileViewModel as CompleteProfileFormViewModel
import app.issuecard.ui.AndroidProfileResources
import app.issuecard.ui.CompleteProfileFormPage as CompleteProfileFormScreen
import app.issuecard.ui.CompleteProfileViewModel
import app.locals.CompositionLocals.uriHandler as LocalUriHandler
import app.models.CardType
import app.navigation.actions.AccountNavigator
import app.navigation6.NavigatorAdapter
import app.navigation7.ConfirmInviteNavigatorImpl
import app.navigation7.ConfirmInviteUserPage
import app.spendinglimit.CardCalleRoViewModel
import app.spendinglimit.EditCardCalleRoViewModel
import app.callero.CardResourceProvider
import app.callero.CardTypeViewModel
import app.callero.CalleRoPage
import app.support.actions.SupportActions
import accountaccess.list.AccountAccessListPage
import accountaccess.list.UserManagementNavigator
import address.ActionHolder
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions

/**
 * Only a holder for the companion's registration function; being abstract it cannot be created
 * directly.
 */
abstract class AccountAccessGraph {

    companion object {
        @JvmStatic
        fun NavGraphBuilder.registerAccountAccessGraph(
            navController: NavHostController
        ) {
            // Navigating to Graph.AccountAccessGraph lands on the list page, and every destination
            // below is nested inside this graph route.
            navigation<Graph.AccountAccessGraph>(startDestination = Page.AccountAccess.List) {
                composableHorizontalSlide<Page.AccountAccess.List>(
                    deepLinks = Page.AccountAccess.List.deepLinks,
                ) { backStack ->
                    val coroutineScope = rememberCoroutineScope()
                    val context = LocalContext.current
                    // The default owner is this list's own back stack entry, so the sheet view
                    // model outlives recomposition and configuration changes while the list stays
                    // on the back stack.
                    val viewModel: ResultSheetViewModel = hiltViewModel()
                    val uriHandler = LocalUriHandler.current
                    // remember without keys builds the router once for this composition, so a
                    // later change to uriHandler is not picked up by it.
                    val router = remember {
                        UserManagementNavigator(
                            navController.createNavActions(uriHandler)
                        )
                    }

                    val sheetFactory = remember {
                        BottomSheetFactory(context)
                    }

                    // The handle belongs to this page's own back stack entry, so it holds this
                    // page's state whichever destination is current.
                    val savedStateHandle = backStack.savedStateHandle

                    // The presenter keeps the first coroutine scope it was given; that scope is
                    // cancelled when this destination leaves composition, so work the presenter
                    // launches in it stops with the page.
                    val bottomSheetPresenter = remember {
                        ResultSheetPresenter(
                            uiScope = coroutineScope,
                            viewModel = viewModel,
                            savedStateHandle = savedStateHandle,
                            router = router,
                            resourceProvider = sheetFactory,
                        )
                    }

                    AccountAccessListPage(
                        presenter = bottomSheetPresenter,
                    )
                }
                // InviteUser is a class route, so an instance with default arguments is built just
                // to read its deep links.
                composableHorizontalSlide<Page.AccountAccess.InviteUser>(
                    deepLinks = Page.AccountAccess.InviteUser().deepLinks,
                ) {
                    val coroutineScope = rememberCoroutineScope()
                    val context = LocalContext.current

                    // With the default owner, this is scoped to the InviteUser entry itself, the
                    // same owner the later steps pass explicitly. So this page creates the shared
                    // invite-flow instance they all read and update, and it lives until InviteUser
                    // is popped.
                    val viewModel: InviteUserViewModel = hiltViewModel()
                    val uriHandler = LocalUriHandler.current
                    val router = remember {
                        AdditionalUsersRouter(
                            navigator = navController.createNavActions(uriHandler)
                        )
                    }

                    val provider = remember {
                        ResourceProvider(context)
                    }

                    // ResourceProvider feeds context-based resources to AccountEditReducer, which
                    // ProfilePresenter uses together with the shared view model and the router.
                    val editUserReducer = remember {
                        AccountEditReducer(provider)
                    }

                    val presenter = remember {
                        ProfilePresenter(viewModel, coroutineScope, router, editUserReducer)
                    }

                    InviteUserPage(
                        presenter = presenter
                    )
                }

                composableHorizontalSlide<Page.AccountAccess.CardSelectionPage>(
                    deepLinks = Page.AccountAccess.CardSelectionPage.deepLinks,
                ) {
                    val coroutineScope = rememberCoroutineScope()
                    val context = LocalContext.current

                    // Scoped to this page's own entry, unlike the invite view model below;
                    // CardSelectionViewModel receives both and keeps per-page and flow-wide state
                    // apart.
                    val viewModel: CardSelectionTracker = hiltViewModel()

                    // The invite flow's view model is scoped to the InviteUser back stack entry.
                    val parentEntry = remember(it) {
                        // Keyed on this entry, so the lookup reruns only if the entry changes.
                        // getBackStackEntry throws IllegalArgumentException when no InviteUser
                        // entry is on the back stack, so this page works only when reached after
                        // InviteUser.
                        navController.getBackStackEntry<Page.AccountAccess.InviteUser>()
                    }

                    // Passing parentEntry as the owner returns the instance the InviteUser page
                    // already created, not a new one for this page.
                    val inviteUserViewModel: InviteUserViewModel = hiltViewModel(
                        viewModelStoreOwner = parentEntry
                    )

                    val uriHandler = LocalUriHandler.current
                    val supportActions = remember {
                        SupportActions(
                            navController.createNavActions(uriHandler)
                        )
                    }

                    val provider = remember {
                        AndroidCardSectionProvider(context)
                    }

                    // Built with remember rather than hiltViewModel, so it is recreated whenever
                    // this destination is composed from scratch, such as after a configuration
                    // change. State that must last belongs in the two Hilt view models it is
                    // given.
                    val selectionViewModel = remember {
                        CardSelectionViewModel(
                            router = supportActions,
                            resourceProvider = provider,
                            uiScope = coroutineScope,
                            viewModel = viewModel,
                            sharedViewModel = inviteUserViewModel,
                        )
                    }

                    CardSelectionPage(
                        presenter = selectionViewModel
                    )
                }
                composableHorizontalSlide<Page.AccountAccess.ConfirmInviteUser>(
                    deepLinks = Page.AccountAccess.ConfirmInviteUser.deepLinks,
                ) {
                    val coroutineScope = rememberCoroutineScope()
                    val context = LocalContext.current

                    // Same lookup and precondition as on the card selection page: InviteUser must
                    // still be on the back stack.
                    val parentEntry = remember(it) {
                        navController.getBackStackEntry<Page.AccountAccess.InviteUser>()
                    }

                    val inviteUserViewModel: InviteUserViewModel = hiltViewModel(
                        viewModelStoreOwner = parentEntry
                    )

                    val uriHandler = LocalUriHandler.current
                    val router = remember {
                        ConfirmInviteNavigatorImpl(
                            navigator = navController.createNavActions(uriHandler)
                        )
                    }

                    val resourceProvider = remember {
                        InviteUserResources(context)
                    }


                    // ConfirmInviteUserPresenter is the alias for app.invite.InviteUserViewModel.
                    // It works only from the shared invite view model and has no page-scoped Hilt
                    // view model of its own.
                    val presenter = remember {
                        ConfirmInviteUserPresenter(
                            sharedViewModel = inviteUserViewModel,
                            router = router,
                            resourceProvider = resourceProvider,
                            uiScope = coroutineScope,
                        )
                    }

                    ConfirmInviteUserPage(
                        presenter = presenter,
                    )
                }

                // This step has no deep links and takes a cardType route argument.
                composableHorizontalSlide<Page.AccountAccess.CalleRo>(
                    deepLinks = emptyList(),
                ) { backStackEntry ->
                    val parentEntry = remember(backStackEntry) {
                        navController.getBackStackEntry<Page.AccountAccess.InviteUser>()
                    }

                    val inviteUserViewModel: InviteUserViewModel = hiltViewModel(
                        viewModelStoreOwner = parentEntry
                    )

                    val companion = Page.AccountAccess.CalleRo.Companion
                    // toRoute decodes the typed route from this entry's arguments. toEntity,
                    // brought in from the route's companion, maps the route's cardType to the
                    // CardType model used below.
                    val routeParams = backStackEntry.toRoute<Page.AccountAccess.CalleRo>()
                    val cardType = with(companion) { routeParams.cardType.toEntity() }

                    // Picks the view model class by card family: a route with DEBIT_VIRTUAL yields
                    // EditCardCalleRoViewModel, and one with CREDIT_PHYSICAL yields
                    // CardCalleRoViewModel. Both are typed as CardScreenViewModel and scoped to
                    // this entry. The when is an expression with no else, so any new CardType
                    // needs a branch here. cardType is fixed for an entry, so the same branch runs
                    // on every recomposition.
                    val viewModel: CardScreenViewModel = when (cardType) {
                        CardType.DEBIT_PHYSICAL,
                        CardType.DEBIT_VIRTUAL -> {
                            hiltViewModel<EditCardCalleRoViewModel>()
                        }

                        CardType.CREDIT_PHYSICAL,
                        CardType.CREDIT_VIRTUAL -> {
                            hiltViewModel<CardCalleRoViewModel>()
                        }
                    }

                    val coroutineScope = rememberCoroutineScope()
                    val uriHandler = LocalUriHandler.current
                    val context = LocalContext.current

                    val provider = remember {
                        CardResourceProvider(context)
                    }
                    // Named reducer, but it is the IssueConfirmationRouter that CardTypeViewModel
                    // uses as its router.
                    val reducer = remember {
                        IssueConfirmationRouter(
                            navigator = navController.createNavActions(uriHandler)
                        )
                    }

                    // cardType and viewModel are captured at first composition; neither changes
                    // for this entry, so remember without keys is enough.
                    val cardTypeViewModel = remember {
                        CardTypeViewModel(
                            router = reducer,
                            inviteUserSharedViewModel = inviteUserViewModel,
                            resourceProvider = provider,
                            cardType = cardType,
                            viewModel = viewModel,
                            uiScope = coroutineScope,
                        )
                    }

                    CalleRoPage(
                        presenter = cardTypeViewModel,
                    )
                }

                // CompleteProfileSelection and CompleteProfileForm sit outside Page.AccountAccess
                // but are nested in this graph. Both still need the InviteUser entry on the back
                // stack.
                composableHorizontalSlide<Page.CompleteProfileSelection>(
                    deepLinks = emptyList(),
                ) {
                    val coroutineScope = rememberCoroutineScope()
                    val context = LocalContext.current

                    val parentEntry = remember(it) {
                        navController.getBackStackEntry<Page.AccountAccess.InviteUser>()
                    }

                    val inviteUserViewModel: InviteUserViewModel = hiltViewModel(
                        viewModelStoreOwner = parentEntry
                    )

                    val uriHandler = LocalUriHandler.current

                    val navigator = remember {
                        AccountNavigator(
                            navigator = navController.createNavActions(uriHandler)
                        )
                    }

                    val presenter = remember {
                        // Takes the raw context instead of a resource provider, along with the
                        // shared invite view model and an AccountNavigator router.
                        InviteUserPresenter(
                            router = navigator,
                            context = context,
                            inviteUserSharedViewModel = inviteUserViewModel,
                            uiScope = coroutineScope
                        )
                    }

                    CompleteProfileSelectionPage(
                        presenter = presenter,
                    )
                }

                composableHorizontalSlide<Page.CompleteProfileForm>(
                    deepLinks = emptyList(),
                ) {
                    val coroutineScope = rememberCoroutineScope()
                    val uriHandler = LocalUriHandler.current
                    val context = LocalContext.current

                    // CompleteProfileFormViewModel is the alias for
                    // app.profile.completeform.CompleteProfileViewModel and is scoped to this
                    // page's entry. The invite view model below carries data across the whole
                    // flow.
                    val viewModel: CompleteProfileFormViewModel = hiltViewModel()
                    val parentEntry = remember(it) {
                        navController.getBackStackEntry<Page.AccountAccess.InviteUser>()
                    }

                    val inviteUserViewModel: InviteUserViewModel = hiltViewModel(
                        viewModelStoreOwner = parentEntry
                    )


                    val router = remember {
                        NavigatorAdapter(navController.createNavActions(uriHandler))
                    }

                    val resources = remember {
                        AndroidProfileResources(context)
                    }
                    // Passed in as addressController; because it is remembered, the same
                    // ActionHolder stays with this composition.
                    val actionHolder = remember { ActionHolder() }

                    val profileViewModel = remember {
                        // This CompleteProfileViewModel comes from app.issuecard.ui. It is
                        // distinct from the aliased form view model above, which it receives as
                        // viewModel.
                        CompleteProfileViewModel(
                            router = router,
                            inviteUserSharedViewModel = inviteUserViewModel,
                            resourceProvider = resources,
                            addressController = actionHolder,
                            uiScope = coroutineScope,
                            viewModel = viewModel,
                        )
                    }

                    // CompleteProfileFormScreen is the alias for
                    // app.issuecard.ui.CompleteProfileFormPage.
                    CompleteProfileFormScreen(
                        presenter = profileViewModel,
                    )
                }
            }
        }
    }
}
