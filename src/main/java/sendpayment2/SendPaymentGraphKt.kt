/*
 * Builds the send-payment navigation: one outer graph with a single main destination, and a nested
 * NavHost whose destinations cover payment details plus international and domestic steps. Every
 * destination follows the same pattern: it takes a Hilt view model scoped to its back stack entry
 * and a coroutine scope tied to its composition, builds a router from the nav actions of one or
 * more controllers, then joins them in a presenter remembered once per entry and hands that
 * presenter to its page. Routers built from the nested controller move between steps inside the
 * flow, while those built from the outer (main or request) controller act on the app-level back
 * stack. One ResultViewModel is shared by all nested destinations, and most of them cast it to the
 * subtype their presenter needs, so the instance passed in must match the subtype of every
 * destination the user can reach.
 */
package sendpayment2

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
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import com.belrano.app.ui.pages.sendpayment.domestic.schedule.viewmodel.DomesticScheduleViewModel
import app.billpay.nav.ResultViewModel
import app.billpay.nav.SendPaymentFlowPage
import app.billpay.nav.BillPayNavigator
import app.sendpayment.ConfirmPaymentPage
import app.sendpayment.SendPaymentNavigatorImpl
import app.sendpayment.ResourceSendPaymentLabels
import app.sendpayment.ConfirmPaymentPresenter
import app.payment.confirm.DomesticPaymentViewModel as ConfirmPaymentViewModel
import sendpayment.schedule.ScheduleStringResolver
import sendpayment.schedule.SchedulePaymentPage
import sendpayment.schedule.SendPaymentRouter
import app.payment.model.DomesticPaymentSchedulePresenter
// NOT YET IN BUILD: import editpayment.EditPaymentPage
// NOT YET IN BUILD: import editpayment.EditPaymentRouter
// NOT YET IN BUILD: import editpaymentpresenter.EditPaymentPresenter
// NOT YET IN BUILD: import editpaymentviewmodel.EditPaymentViewModel
import app.view.contract.InternationalPaymentConfirmPage as InternationalConfirmPage
import app.view.contract.SendPaymentNavigator as InternationalConfirmRouter
import app.billsummary.BillSummaryPresenter as InternationalConfirmPresenter
import app.billsummary.ContextLabelProvider as InternationalPaymentLabels
import belritec.PaymentFormViewModel as InternationalConfirmViewModel
import app.locals.CompositionLocals.uriHandler as LocalAppUriHandler
import renvomex.RenvomexDisclaimerUiStateFactory
import app.card.AndroidCardLabelProvider
import ui.sheet.PayeeCategoryPage
import ui.sheet.NavigatorPayeeNavigationListener
import app.ui.sheet.ActionSheetPresenter
import app.payee.viewmodel.PayeeViewModel as PayeeCategoryViewModel
import app.sendpayment.nav.SendPaymentDetailsPage as PaymentDetailsPage
import app.sendpayment.nav.PaymentNavigator as PaymentDetailsRouter
import app.sendpayment.nav.SendPaymentPresenter as PaymentDetailsPresenter
import app.payee.selection.PayeeSelectionViewModel as PaymentDetailsViewModel
import app.settings5.ScheduleTablePage
import app.settings5.ScheduleTableNavigator
import app.payment.review.PaymentReviewPresenter
import app.payments.estimation.PaymentEstimationViewModel
import app.billpayment.result.BillResultPresenter
import sendpayment.DomesticPaymentViewModel
import app.dynamicfield.FieldUiMapper as TransferDataSource
import app.dynamicfield.FieldViewModelFactory as TransferRepository
import app.ui.payment.InternationalPaymentRequirementsPage as TransferRequirementsPage
import app.ui.payment.PaymentRequirementsNavigator as TransferRequirementsRouter
import app.ui.form2.FormPresenter as TransferRequirementsPresenter
import transfer.DynamicFieldViewModel as TransferRequirementsViewModel
import allatix.payeeinfo.AllaTixPayeeInfoPage
import allatix.payeeinfo.PayeeDialogFactory
import allatix.payeeinfo.SchedulePaymentNavigatorImpl
import app.qualelio.DomesticQualeLioViewModel
import app.sendpayment.wirepayeedetails.PayeeDetailsPresenter
import payment.details.AllaTixPaymentPurposePage
import payment.details.PaymentNavigator
import payment.details.PaymentTextProvider
import app.selranex.SelraNexPresenter
import app.payee.wire.WireDetailsViewModel

/**
 * Registers the send-payment sub-graph on the app-level builder; navController is the outer
 * controller and ends up as the second action set of BillPayNavigator.
 */
fun NavGraphBuilder.sendPaymentGraph(
    navController: NavHostController,
) {
    // Deep links are taken from a separate page instance than the start destination
    val page: Page = Page.SendPayment.Main()
    // Navigating to Graph.SendPaymentGraph lands on Main, which is the only destination declared
    // inside this sub-graph.
    navigation<Graph.SendPaymentGraph>(
        startDestination = Page.SendPayment.Main(),
    ) {
        composableHorizontalSlide<Page.SendPayment.Main>(
            deepLinks = page.deepLinks,
        ) { backStackEntry ->
            val scope = rememberCoroutineScope()
            // The view model is scoped to this back stack entry and survives configuration
            // changes; the remembered presenter does not, so after recreation a new presenter is
            // built around the same view model.
            val viewModel: DomesticPaymentViewModel = hiltViewModel()
            // The controller is created and owned by this entry; the same instance goes to the
            // router and to the page, so the router's nested actions act on the controller the
            // page receives.
            val nestedNavController = rememberNavController()
            val uriHandler = LocalAppUriHandler.current
            // Argument order matters: nested actions come first and outer actions second, and
            // swapping them would push steps onto the wrong back stack. remember has no keys, so
            // the router keeps the uriHandler from the first composition.
            val router = remember {
                BillPayNavigator(
                    nestedNavController.createNavActions(uriHandler),
                    navController.createNavActions(uriHandler),
                )
            }
            // The presenter receives this entry's savedStateHandle, the handle Navigation uses for
            // results set on this entry and for state restored after the process is recreated.
            val presenter = remember {
                BillResultPresenter(
                    scope,
                    viewModel,
                    backStackEntry.savedStateHandle,
                    router,
                )
            }
            // The page gets both the outer and nested controllers alongside the presenter and view
            // model it drives.
            SendPaymentFlowPage(
                presenter,
                viewModel,
                navController,
                nestedNavController,
            )
        }
    }
}

// Hosts the nested send-payment flow: details screen plus the international and domestic sub-flows
@Composable
fun SendPaymentNestedGraph(
    mainNavController: NavHostController,
    navController: NavHostController,
    sharedViewModel: ResultViewModel,
    startDestination: Page,
) {
    // The caller picks the first step through startDestination; it must be one of the routes
    // registered in this builder, that is Details or a page added by the two flow helpers below.
    NavHost(
        navController = navController,
        startDestination = startDestination,
    ) {
        // Only this destination keeps the shared view model as the base ResultViewModel type, with
        // no cast.
        composable<Page.SendPayment.Details> {
            val scope = rememberCoroutineScope()
            val context = LocalContext.current
            val uriHandler = LocalAppUriHandler.current
            val viewModel: PaymentDetailsViewModel = hiltViewModel()
            // A third controller owned by the details entry; the router and the page both receive
            // it, so the router's routing actions act on the controller the page gets.
            val routingController = rememberNavController()
            val router = remember {
                // The positional order is main, nested, then routing controller; each set of
                // actions targets a different back stack.
                PaymentDetailsRouter(
                    mainNavController.createNavActions(uriHandler),
                    navController.createNavActions(uriHandler),
                    routingController.createNavActions(uriHandler),
                )
            }
            // The presenter holds context from the first composition, since remember has no keys.
            val presenter = remember {
                PaymentDetailsPresenter(
                    scope,
                    viewModel,
                    router,
                    context,
                    sharedViewModel,
                )
            }
            // The page receives the router directly as well as through the presenter, along with
            // the routing controller.
            PaymentDetailsPage(
                presenter,
                sharedViewModel,
                routingController,
                router,
            )
        }

        // Both helpers register into this same NavHost. Their nested controller is this host's
        // controller and their request controller is the main one.
        internationalPaymentsFlow(
            nestedNavController = navController,
            requestNavigationNavController = mainNavController,
            sharedViewModel = sharedViewModel,
        )

        domesticPaymentsFlow(
            nestedNavController = navController,
            requestNavigationNavController = mainNavController,
            sharedViewModel = sharedViewModel,
        )
    }
}

/**
 * Registers the international steps. Each presenter casts the shared view model to
 * SharedFlowViewModel, and a different runtime type throws ClassCastException when the destination
 * first composes.
 */
private fun NavGraphBuilder.internationalPaymentsFlow(
    nestedNavController: NavHostController,
    requestNavigationNavController: NavHostController,
    sharedViewModel: ResultViewModel,
) {
    composableHorizontalSlide<Page.SendPayment.International.TransferRequirements> {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val viewModel: TransferRequirementsViewModel = hiltViewModel()
        val uriHandler = LocalAppUriHandler.current
        val router = remember {
            // The router uses only the nested controller, so every route from this screen stays
            // inside the send-payment flow.
            TransferRequirementsRouter(nestedNavController.createNavActions(uriHandler))
        }
        val presenter = remember {
            TransferRequirementsPresenter(
                scope,
                viewModel,
                sharedViewModel as ResultViewModel.SharedFlowViewModel,
                context,
                router,
                TransferRepository(TransferDataSource(context)),
            )
        }
        TransferRequirementsPage(
            presenter,
        )
    }

    composableHorizontalSlide<Page.SendPayment.International.Confirm> {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val viewModel: InternationalConfirmViewModel = hiltViewModel()
        val uriHandler = LocalAppUriHandler.current
        val router = remember {
            // This router uses only the request (main) controller, so navigation from the confirm
            // screen acts on the outer back stack, not the nested flow.
            InternationalConfirmRouter(requestNavigationNavController.createNavActions(uriHandler))
        }
        val presenter = remember {
            InternationalConfirmPresenter(
                scope,
                viewModel,
                sharedViewModel as ResultViewModel.SharedFlowViewModel,
                context,
                InternationalPaymentLabels(context),
                router,
            )
        }
        InternationalConfirmPage(
            presenter,
        )
    }

// NOT YET IN BUILD:     composableHorizontalSlide<Page.SendPayment.International.EditPayment> {
// NOT YET IN BUILD:         val scope = rememberCoroutineScope()
// NOT YET IN BUILD:         val context = LocalContext.current
// NOT YET IN BUILD:         val viewModel: EditPaymentViewModel = hiltViewModel()
// NOT YET IN BUILD:         val uriHandler = LocalAppUriHandler.current
// NOT YET IN BUILD:         // This state is never reassigned in this block. The router is kept once per entry, just as
// NOT YET IN BUILD:         // a plain remember would keep it.
// NOT YET IN BUILD:         val router by remember {
// NOT YET IN BUILD:             mutableStateOf(EditPaymentRouter(requestNavigationNavController.createNavActions(uriHandler)))
// NOT YET IN BUILD:         }
// NOT YET IN BUILD:         val presenter by remember {
// NOT YET IN BUILD:             mutableStateOf(
// NOT YET IN BUILD:                 EditPaymentPresenter(
// NOT YET IN BUILD:                     scope,
// NOT YET IN BUILD:                     viewModel,
// NOT YET IN BUILD:                     sharedViewModel as ResultViewModel.SharedFlowViewModel,
// NOT YET IN BUILD:                     context,
// NOT YET IN BUILD:                     InternationalPaymentLabels(context),
// NOT YET IN BUILD:                     router,
// NOT YET IN BUILD:                 )
// NOT YET IN BUILD:             )
// NOT YET IN BUILD:         }
// NOT YET IN BUILD:         EditPaymentPage(
// NOT YET IN BUILD:             presenter,
// NOT YET IN BUILD:         )
// NOT YET IN BUILD:     }
}

/**
 * Registers the domestic steps; every presenter here casts the shared view model to
 * SharedViewModelHost, so the domestic flow needs that subtype rather than SharedFlowViewModel.
 */
private fun NavGraphBuilder.domesticPaymentsFlow(
    nestedNavController: NavHostController,
    requestNavigationNavController: NavHostController,
    sharedViewModel: ResultViewModel,
) {
    composableHorizontalSlide<Page.SendPayment.Domestic.SchedulePayment> {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val viewModel: DomesticScheduleViewModel = hiltViewModel()
        val uriHandler = LocalAppUriHandler.current
        val router = remember {
            // The request actions come first and the nested actions second; this screen can move
            // within the flow or leave it.
            SendPaymentRouter(
                requestNavigationNavController.createNavActions(uriHandler),
                nestedNavController.createNavActions(uriHandler),
            )
        }
        val presenter = remember {
            DomesticPaymentSchedulePresenter(
                scope,
                viewModel,
                sharedViewModel as ResultViewModel.SharedViewModelHost,
                context,
                ScheduleStringResolver(context),
                router,
            )
        }
        SchedulePaymentPage(
            presenter,
        )
    }

    composableHorizontalSlide<Page.SendPayment.Domestic.PayeeCategory> {
        val viewModel: PayeeCategoryViewModel = hiltViewModel()
        val scope = rememberCoroutineScope()
        val uriHandler = LocalAppUriHandler.current
        val router = remember {
            // The listener is built only from nested actions, so picking a payee category
            // navigates within the flow.
            NavigatorPayeeNavigationListener(nestedNavController.createNavActions(uriHandler))
        }
        val context = LocalContext.current
        // context is read after the router is created; with no keys on remember, the presenter
        // keeps the value from the first composition.
        val presenter = remember {
            ActionSheetPresenter(
                scope,
                viewModel,
                sharedViewModel as ResultViewModel.SharedViewModelHost,
                context,
                router,
            )
        }

        PayeeCategoryPage(
            presenter,
        )
    }

    composableHorizontalSlide<Page.SendPayment.Domestic.AllaTixPaymentInfo> {
        val viewModel: WireDetailsViewModel = hiltViewModel()
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val uriHandler = LocalAppUriHandler.current
        val router = remember {
            PaymentNavigator(nestedNavController.createNavActions(uriHandler))
        }
        val presenter = remember {
            // This presenter receives a PaymentTextProvider built from context instead of the raw
            // context.
            SelraNexPresenter(
                scope,
                viewModel,
                sharedViewModel as ResultViewModel.SharedViewModelHost,
                PaymentTextProvider(context),
                router,
            )
        }
        AllaTixPaymentPurposePage(
            presenter,
        )
    }

    composableHorizontalSlide<Page.SendPayment.Domestic.AllaTixPayeeInfo> {
        val viewModel: DomesticQualeLioViewModel = hiltViewModel()
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val uriHandler = LocalAppUriHandler.current
        val router = remember {
            SchedulePaymentNavigatorImpl(nestedNavController.createNavActions(uriHandler))
        }
        val presenter = remember {
            // The presenter gets a PayeeDialogFactory bound to the current context, not the
            // context itself.
            PayeeDetailsPresenter(
                scope,
                viewModel,
                sharedViewModel as ResultViewModel.SharedViewModelHost,
                PayeeDialogFactory(context),
                router,
            )
        }

        AllaTixPayeeInfoPage(
            presenter,
        )
    }

    composableHorizontalSlide<Page.SendPayment.Domestic.ScheduleTable> {
        val viewModel: PaymentEstimationViewModel = hiltViewModel()
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val uriHandler = LocalAppUriHandler.current
        val router = remember {
            ScheduleTableNavigator(nestedNavController.createNavActions(uriHandler))
        }
        val presenter = remember {
            // Unlike the other presenters, context comes before the view model here; the
            // constructor's positional order must be kept.
            PaymentReviewPresenter(
                scope,
                context,
                viewModel,
                sharedViewModel as ResultViewModel.SharedViewModelHost,
                router,
            )
        }
        ScheduleTablePage(
            presenter,
        )
    }

    composableHorizontalSlide<Page.SendPayment.Domestic.ConfirmPayment> {
        val viewModel: ConfirmPaymentViewModel = hiltViewModel()
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // Both label helpers are remembered once per entry and then fed into
        // ResourceSendPaymentLabels inside the presenter's remember.
        val renvomexScreenResources = remember { AndroidCardLabelProvider(context) }
        val renvomexDisclaimerContent = remember { RenvomexDisclaimerUiStateFactory(context) }
        val uriHandler = LocalAppUriHandler.current
        val router = remember {
            // Like the schedule step, the request actions come first and the nested actions
            // second.
            SendPaymentNavigatorImpl(
                requestNavigationNavController.createNavActions(uriHandler),
                nestedNavController.createNavActions(uriHandler),
            )
        }
        val presenter = remember {
            ConfirmPaymentPresenter(
                scope,
                viewModel,
                sharedViewModel as ResultViewModel.SharedViewModelHost,
                context,
                ResourceSendPaymentLabels(context, renvomexScreenResources, renvomexDisclaimerContent),
                router,
            )
        }

        ConfirmPaymentPage(
            presenter,
        )
    }
}
