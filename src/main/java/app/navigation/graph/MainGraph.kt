/*
 * Builds the main area's nested navigation graph. mainNavGraph opens a Graph.MainGraph graph that
 * starts at Page.Main and fills it from three sources: pages registered inline, pages from the
 * private helpers below, and flows added by other graph-builder extensions. Each page follows the
 * same pattern. It reads a coroutine scope, a Hilt view model, the context and the composition
 * local imported as LocalCompositionContext, wraps navController.createNavActions(...) in a
 * page-specific router, remembers a presenter built from those parts, and hands it to the page
 * composable. Every router here is built over the same navController, so all these pages act on
 * one back stack.
 */
package app.navigation.graph

import accountdetails.AccountDetailsPage
import accountdetails.AccountDetailsRouterImpl
import accountdetails2.AccountDetailsViewModel
import app.creditcard.graphs.alertSettingsGraph
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.navigation
import androidx.navigation.toRoute
import app.appbar.AppRouter
import billdetails.ui.BillDetailsPage
import billdetails.ui.BillDetailsPresenter
import billdetails.ui.BillDetailsResourceProvider
import app.payment.navigation.PaymentNavigator
import app.billdetails.BillPaymentViewModel
import app.checking.CheckingAccountMapper
import app.checking.CheckingAccountPresenter
import app.checking.CheckingAccountResourceProvider
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableBottomToTop
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import companyinfo.CompanyInfoPage
import companyinfo.NavigatorBackAction
import app.payees.list.PayeesPresenter as CompanyInfoPresenter
import app.flags2.CompanyInfoViewModel
import app.contact.DeviceInfo as ConfigurationReader
import app.creditcard.graphs.rentaRelGraph
import app.navigation4.installDefaults
import app.menu2.DepositCashPage
import app.menu2.DepositCashPresenterImpl
import app.menu2.DepositCashRouterImpl
import app.menu2.DepositCashViewModelImpl
import app.menu2.MenuItemFactory
import app.ui.flippable.rememberFlipController
import app.creditcard.graphs.debitCardGraph as addDebitCardGraph
import app.creditcard.graphs.payeeGraph as addPayeeGraph
import app.creditcard.graphs.transferMoneyGraph as addTransferMoneyGraph
// NOT YET IN BUILD: import graphs.buildPlaceholder
import app.creditcard.graphs.creditCardGraph
import ui.navigation.telredor.telreDorNavGraph as externalAccountsNavGraph
import app.creditcard.graphs.documentsGraph
import app.creditcard.graphs.managePaymentGraph
import sendpayment2.sendPaymentGraph
import app.creditcard.graphs.paymentLinksGraph
import app.creditcard.graphs.AccountAccessGraph.Companion.registerAccountAccessGraph
import app.creditcard.graphs.registerChatGraph
import app.creditcard.graphs.registerDepositGraph
// NOT YET IN BUILD: import graphs.signInAndSecurityGraph
import app.stack.ImagePreview
import app.stack.NavigatorRouter
import app.stack.RouterImagePreviewPresenter
import app.locals.CompositionLocals.uriHandler as LocalCompositionContext
import app.locals.CompositionLocals.permissionHandler as LocalPermissionHandler
import app.main.MainTabsPresenter
import ui.tabs.MainPage
import ui.tabs.MainTabResources
import ui.tabs.NavigatorActions
import login.MainViewModel
import app.permission2.LocationPermissionChecker
import personalinformation.NavigatorAdapter
import personalinformation.PersonalInfoPage
import app.telterex.TelteRexPresenter as PersonalInfoPresenter
import personalinformation.PersonalInfoViewModel
import reward.AmountErrorMessages
import reward.NavigationPopper
import reward.RewardPage
import app.rewards.RewardsPresenter
import reward2.RewardViewModel
import app.zalravex.compose.NavigatorBackHandler
import app.zalravex.compose.SignInAndSecurityPage
import app.bill.presenter.BillPresenter as SignInAndSecurityPresenter
import app.zalravex.SignInAndSecurityViewModel
import app.navigation.transactions.addTransactionsGraph
import app.presenter.BackNavigator
import app.presenter.ViewCheckPage
import app.checkdeposit.capture.CheckFlipPresenter
import app.viewcheck.ViewCheckViewModel

/**
 * Main graph with the core screens of the app.
 *
 * Includes:
 * - main (tabs)
 * - depositCash
 * - profile section (personal info, company info, checking account details, sign in and security)
 * - rewards
 * - plus other main-level routes
 */
fun NavGraphBuilder.mainNavGraph(
    navController: NavHostController,
    mainPageAppBarRouter: AppRouter
) {
    // Entering Graph.MainGraph lands on Page.Main(), so this graph needs a Page.Main destination;
    // mainWithTabs registers it two lines below.
    navigation<Graph.MainGraph>(startDestination = Page.Main()) {
        // Runs before any page or sub-graph is added to this builder, with the same controller the
        // pages use.
        installDefaults(navController)
        mainWithTabs(navController)
        registerDepositGraph(navController, mainPageAppBarRouter)
        managePaymentGraph(navController)
        sendPaymentGraph(navController)
        documentsGraph(navController)
        rewardPage(navController)
        depositCashPage(navController)
        addPayeeGraph(navController)
        addTransferMoneyGraph(navController)
        // The view-check page gets only the presenter; the flip controller and the back router
        // reach it through CheckFlipPresenter.
        composableHorizontalSlide<Page.ViewCheck> {
            // This scope is cancelled when the destination leaves composition, so work the
            // presenter launches in uiScope stops with it.
            val coroutineScope = rememberCoroutineScope()
            // hiltViewModel() scopes the view model to this destination's back stack entry. The
            // view model therefore outlives the remembered presenter, which is built again when
            // the destination re-enters composition after the user returns to it.
            val viewModel: ViewCheckViewModel = hiltViewModel()
            val flipController = rememberFlipController()

            val navigator = LocalCompositionContext.current
            // remember without keys builds the router once per composition of this page and keeps
            // it across recompositions, even if navController or the local value differ later.
            val router = remember {
                BackNavigator(
                    navigator = navController.createNavActions(navigator)
                )
            }

            // Remembered the same way, so the presenter keeps the scope, view model, router and
            // flip controller it received on first composition.
            val presenter = remember {
                CheckFlipPresenter(
                    uiScope = coroutineScope,
                    viewModel = viewModel,
                    router = router,
                    flipController = flipController
                )
            }
            ViewCheckPage(presenter = presenter)
        }
        addTransactionsGraph(navController)
        alertSettingsGraph(navController)
        registerAccountAccessGraph(navController)
        externalAccountsNavGraph(navController)
        rentaRelGraph(navController)
        registerChatGraph(navController)
        creditCardGraph(navController)
        addDebitCardGraph(navController)
        paymentLinksGraph(navController)

        // Page.BillDetails() is constructed with its default arguments only to read its deepLinks
        // list.
        composableHorizontalSlide<Page.BillDetails>(
            deepLinks = Page.BillDetails().deepLinks
        ) {
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            val viewModel: BillPaymentViewModel = hiltViewModel()
            val navigator = LocalCompositionContext.current
            // The permission handler comes from a composition local and goes straight to the
            // presenter; this page's router does not receive it.
            val permissionHandler = LocalPermissionHandler.current

            val router = remember {
                // context is passed positionally after a named argument, which Kotlin accepts only
                // because navigator is PaymentNavigator's first parameter.
                PaymentNavigator(
                    navigator = navController.createNavActions(navigator), context
                )
            }
            // Remembered separately so the presenter always gets the one provider built on first
            // composition.
            val resourceProvider = remember {
                BillDetailsResourceProvider(context)
            }

            val presenter = remember {
                BillDetailsPresenter(
                    router = router,
                    resourceProvider = resourceProvider,
                    permissionHandler = permissionHandler,
                    viewModel = viewModel,
                    uiScope = coroutineScope
                )
            }
            BillDetailsPage(uiModelPresenter = presenter)
        }
        // Image preview
        composableBottomToTop<Page.ImagePreview>(
            deepLinks = Page.ImagePreview().deepLinks
        ) { backStack ->
            val routeArgs = backStack.toRoute<Page.ImagePreview>()
            // The image-preview page opens with composableBottomToTop rather than the horizontal
            // slide most pages here use.
            val context = LocalContext.current
            val navigator = LocalCompositionContext.current
            val router = remember {
                NavigatorRouter(
                    navigator = navController.createNavActions(navigator)
                )
            }
            // routeArgs comes from toRoute on this entry, which decodes the Page.ImagePreview
            // arguments. The presenter is remembered without a key and keeps the uri it saw first,
            // which matches the entry because a back stack entry's arguments do not change.
            val presenter = remember {
                RouterImagePreviewPresenter(
                    context = context,
                    url = routeArgs.uri,
                    router = router
                )
            }
            // The page itself receives only the presenter; url and context reach it through
            // RouterImagePreviewPresenter.
            ImagePreview(presenter = presenter)
        }

        // Profile section pages
        profilePersonalSection(navController)

        // Sign in and security has a single page registered in profilePersonalSection; this call
        // registers that flow's other routes.
// NOT YET IN BUILD:         signInAndSecurityGraph(navController)
// NOT YET IN BUILD:         buildPlaceholder(navController)
    }
}

/**
 * Register the main page with tabs.
 */
private fun NavGraphBuilder.mainWithTabs(
    navController: NavHostController
) {
    // Page.Main is registered without deep links, so here it is reached as the graph's start
    // destination or by in-app navigation.
    composableHorizontalSlide<Page.Main> {
        val coroutineScope = rememberCoroutineScope()
        val mainViewModel: MainViewModel = hiltViewModel()

        val navigator = LocalCompositionContext.current
        val context = LocalContext.current
        val router = remember {
            NavigatorActions(navController.createNavActions(navigator))
        }
        // Built once from the context and kept for the life of this composition.
        val resources = remember { MainTabResources(context) }

        // The handle belongs to this page's own back stack entry, whichever destination is current.
        val savedStateHandle = it.savedStateHandle
        val permissionHandler = LocalPermissionHandler.current
        // The checker and the presenter receive the same savedStateHandle and the same permission
        // handler, so both work against this entry's state.
        val permissionChecker = remember {
            LocationPermissionChecker(permissionHandler, savedStateHandle)
        }
        val presenter = remember {
            // Arguments are positional, so their order must match MainTabsPresenter's constructor
            // exactly; swapping two of the same type would still compile.
            MainTabsPresenter(
                savedStateHandle,
                coroutineScope,
                mainViewModel,
                context,
                router,
                permissionHandler,
                permissionChecker,
                resources
            )
        }

        // MainPage is the only page here that receives navController directly besides its
        // presenter; the others see navigation only through their routers.
        MainPage(presenter, navController)
    }
}

/**
 * Register the profile section pages:
 * - Personal information
 * - Company information
 * - Checking account details
 * - Sign in and security
 */
private fun NavGraphBuilder.profilePersonalSection(
    navController: NavController
) {
    // Personal information
    composableHorizontalSlide<Page.PersonalInfo>(
        deepLinks = Page.PersonalInfo.deepLinks
    ) {
        // Page.PersonalInfo and Page.CompanyInfo are read as objects for their deep links, while
        // the other pages with deep links construct an instance first.
        val coroutineScope = rememberCoroutineScope()
        val viewModel: PersonalInfoViewModel = hiltViewModel()
        val context = LocalContext.current
        val navigator = LocalCompositionContext.current

        val personalInfoNavigator = remember {
            // NavigatorAdapter wraps the nav actions together with the context.
            NavigatorAdapter(navController.createNavActions(navigator), context)
        }
        val presenter = remember {
            // The presenter class comes in under the alias PersonalInfoPresenter and takes scope,
            // view model, context and navigator positionally.
            PersonalInfoPresenter(coroutineScope, viewModel, context, personalInfoNavigator)
        }
        PersonalInfoPage(presenter = presenter)
    }
    // Company information
    composableHorizontalSlide<Page.CompanyInfo>(
        deepLinks = Page.CompanyInfo.deepLinks
    ) {
        val coroutineScope = rememberCoroutineScope()
        val companyInfoViewModel: CompanyInfoViewModel = hiltViewModel()
        val context = LocalContext.current
        val navigator = LocalCompositionContext.current

        val router = remember {
            NavigatorBackAction(navController.createNavActions(navigator))
        }
        val presenter = remember {
            // CompanyInfoPresenter is an import alias; it takes scope, view model, context and the
            // back-action router in that order.
            CompanyInfoPresenter(coroutineScope, companyInfoViewModel, context, router)
        }
        CompanyInfoPage(presenter = presenter)
    }
    // Checking account details
    composableHorizontalSlide<Page.CheckingAccountDetails>(
        deepLinks = Page.CheckingAccountDetails().deepLinks
    ) {
        val coroutineScope = rememberCoroutineScope()
        val viewModel: AccountDetailsViewModel = hiltViewModel()
        val context = LocalContext.current
        val navigator = LocalCompositionContext.current

        val router = remember {
            AccountDetailsRouterImpl(
                navigator = navController.createNavActions(navigator)
            )
        }
        // Remembered on its own so the mapper and the presenter share this one provider instance.
        val resourceProvider = remember {
            CheckingAccountResourceProvider(context)
        }
        val presenter = remember {
            val mapper = CheckingAccountMapper(resourceProvider)
            // The configuration is read inside remember, so the reader keeps the configuration
            // seen on first composition and does not follow later changes during this composition.
            val configuration = context.resources.configuration
            val configurationReader = ConfigurationReader(configuration)
            // Arguments are positional and must stay in the order of CheckingAccountPresenter's
            // constructor.
            CheckingAccountPresenter(
                coroutineScope,
                viewModel,
                context,
                router,
                configurationReader,
                resourceProvider,
                mapper
            )
        }
        AccountDetailsPage(presenter = presenter)
    }
    // Sign in and security
    composableHorizontalSlide<Page.SignInAndSecurity> {
        // Sign in and security is registered without deep links; the presenter alias
        // SignInAndSecurityPresenter takes only scope, view model and router.
        val coroutineScope = rememberCoroutineScope()
        val viewModel: SignInAndSecurityViewModel = hiltViewModel()
        val navigator = LocalCompositionContext.current

        val router = remember {
            // NavigatorBackHandler is this page's only link to navigation.
            NavigatorBackHandler(navController.createNavActions(navigator))
        }
        val presenter = remember {
            SignInAndSecurityPresenter(coroutineScope, viewModel, router)
        }
        SignInAndSecurityPage(presenter = presenter)
    }
}

/**
 * Register the reward page.
 */
private fun NavGraphBuilder.rewardPage(
    navController: NavController
) {
    // Page.Reward() is constructed only to read its deepLinks list.
    composableHorizontalSlide<Page.Reward>(
        deepLinks = Page.Reward().deepLinks
    ) {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        val viewModel: RewardViewModel = hiltViewModel()
        val navigator = LocalCompositionContext.current
        val rewardNavigator = remember {
            NavigationPopper(navController.createNavActions(navigator))
        }
        // AmountErrorMessages is created inside remember, so one instance lives exactly as long as
        // the presenter it is given to.
        val presenter = remember {
            RewardsPresenter(
                coroutineScope,
                viewModel,
                rewardNavigator,
                AmountErrorMessages(context)
            )
        }
        RewardPage(presenter = presenter)
    }
}

/**
 * Register the deposit cash page.
 */
private fun NavGraphBuilder.depositCashPage(
    navController: NavController,
) {
    composableHorizontalSlide<Page.DepositCash>(
        deepLinks = Page.DepositCash.deepLinks
    ) {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        val viewModel: DepositCashViewModelImpl = hiltViewModel()
        val navigator = LocalCompositionContext.current
        // Although named resourceProvider, this value is a DepositCashRouterImpl and is what the
        // presenter receives as its router.
        val resourceProvider = remember {
            DepositCashRouterImpl(
                navController.createNavActions(navigator), context
            )
        }
        // The menu factory gets the application context, while the router above gets the
        // composition's context.
        val presenter = remember {
            DepositCashPresenterImpl(
                router = resourceProvider,
                factory = MenuItemFactory(context.applicationContext),
                viewModel = viewModel,
                uiScope = coroutineScope
            )
        }

        DepositCashPage(
            presenter = presenter,
        )
    }
}
