/*
 * Registers a nested navigation graph with two slide-in destinations: the manage-payments page,
 * which is the graph's start destination and is also reachable by deep links, and a payment status
 * page. Each destination builds its presenters inside composition from a Hilt view model, Android
 * context-based resource providers, and a router wrapping nav actions created from the shared
 * navController. The presenters get the composition's coroutine scope as uiScope, so their
 * coroutines are cancelled when the destination leaves composition.
 */
package app.creditcard.graphs

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import app.card.AndroidCardLabelProvider
import app.listmode.ListModePresenter
import app.locals.CompositionLocals.uriHandler as LocalUriHandler
import app.managepayment.ManagePaymentsPage
import managepayments.NavigatorPaymentRouter
import app.payments.list.PaymentsListPresenter
import app.payments2.list.ScheduledPaymentsPresenter
import app.payments.state.PaymentMethodsViewModel
import app.payments.status.PaymentDetailsViewModel
import app.paymentstatus.NavigatorPageCloser
import app.paymentstatus.PaymentStatusPage
import app.payments2.PaymentItemFormatter
import app.payments2.SendPaymentNavigator
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import payment.status.PaymentStatusPresenter
import payment.status.PaymentStatusResourceProvider
import payment.tracker.steps.TrackerStepMapper
import androidx.navigation.NavController

fun NavGraphBuilder.managePaymentGraph(
    navController: NavController,
) {
    // Navigating to Graph.ManagePaymentGraph lands on Page.ManagePayment.Main, because it is the
    // start destination.
    navigation<Graph.ManagePaymentGraph>(startDestination = Page.ManagePayment.Main) {
        composableHorizontalSlide<Page.ManagePayment.Main>(deepLinks = Page.ManagePayment.Main.deepLinks) {
            // Inside the remember lambdas below, `this` refers to this coroutine scope, which is
            // what the presenters receive as uiScope.
            with(rememberCoroutineScope()) {
                val context = LocalContext.current
                val listModePresenter: ListModePresenter =
                    hiltViewModel<ListModePresenter>()
                val uriHandler = LocalUriHandler.current
                // remember has no keys here, so the router and the presenters below are created
                // once each time the destination enters composition. They keep the context and
                // uriHandler captured at that moment.
                val paymentsListRouter = remember {
                    NavigatorPaymentRouter(
                        navigator = navController.createNavActions(uriHandler)
                    )
                }
                val paymentsListPresenter = remember {
                    PaymentsListPresenter(
                        uiScope = this,
                        context = context,
                        viewModel = listModePresenter,
                        router = paymentsListRouter
                    )
                }
                // hiltViewModel scopes the view model to this back stack entry, so it outlives the
                // remembered presenters across configuration changes.
                val pmViewModel = hiltViewModel<PaymentMethodsViewModel>()
                val paymentsRouter = remember {
                    SendPaymentNavigator(
                        navController.createNavActions(uriHandler)
                    )
                }
                // The scheduled-payments list formats its items with a formatter that combines the
                // context with a card label provider.
                val scheduledPaymentsPresenter = remember {
                    ScheduledPaymentsPresenter(
                        uiScope = this,
                        viewModel = pmViewModel,
                        router = paymentsRouter,
                        resourceProvider = PaymentItemFormatter(
                            context = context,
                            cardsResourceProvider = AndroidCardLabelProvider(context)
                        )
                    )
                }
                // Both presenters drive one page.
                ManagePaymentsPage(
                    paymentsListPresenter = paymentsListPresenter,
                    scheduledPaymentsPresenter = scheduledPaymentsPresenter,
                )
            }
        }
        // This destination has no deepLinks, so it is reached only by in-app navigation.
        composableHorizontalSlide<Page.ManagePayment.PaymentStatus> {
            with(rememberCoroutineScope()) {
                val context = LocalContext.current
                val uriHandler = LocalUriHandler.current
                val paymentsViewModel = hiltViewModel<PaymentDetailsViewModel>()
                // The status text and the tracker step text both resolve against the same context.
                val resources = remember {
                    PaymentStatusResourceProvider(
                        context = context,
                        trackerResourceProvider = TrackerStepMapper(context)
                    )
                }
                // This router only gets nav actions, which it uses to close the page.
                val router = remember {
                    NavigatorPageCloser(
                        navigator = navController.createNavActions(uriHandler)
                    )
                }
                val paymentStatusPresenter = remember {
                    PaymentStatusPresenter(
                        uiScope = this,
                        viewModel = paymentsViewModel,
                        resourceProvider = resources,
                        router = router
                    )
                }

                // The page reads its state from the presenter and sends its actions through it.
                PaymentStatusPage(presenter = paymentStatusPresenter)
            }
        }
    }
}
