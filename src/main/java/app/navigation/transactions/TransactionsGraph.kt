/*
 * Registers the transaction screens in a navigation graph: a general list, a credit card list,
 * employee credit and debit card lists, and a payment tracker details page. Each destination
 * resolves its view model through Hilt and takes its coroutine scope, context and URI handler from
 * the composition. It wraps navigation actions built from the shared controller in a navigator,
 * then hands all of them to a presenter that the page renders. Every navigator, mapper and
 * presenter is remembered, so it is built once while the destination stays in composition.
 */
package app.navigation.transactions

import app.locals.CompositionLocals.uriHandler as LocalUriHandler
import app.payment.tracker.PaymentTrackerPresenter
import app.payment.tracker.PaymentTrackerResourceMapper
import app.payments.navigation.TransactionsPresenter
import app.transaction.general.GeneralTransactionPage
import app.transaction.general.NavigationPresenter
import app.transaction.general.TransactionDetailsViewModel
import app.transactions.CreditCardTransactionsPage
import app.transactions.CreditCardTransactionsViewModel
import app.transactions.details.TransactionDetailsNavigator
import app.transactions.details.TransactionDetailsPage
import app.transactions2.CreditCardTransactionViewModel
import app.transactions2.DebitCardTransactionViewModel
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import card.transactions.TransactionMapperImpl
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import payment.tracker.steps.TrackerStepMapper
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.belrano.app.R

/**
 * All five destinations get the same controller, so every navigator they build pushes and pops on
 * one back stack.
 */
fun NavGraphBuilder.addTransactionsGraph(
    navController: NavHostController,
) {
    addGeneralTransactions(navController)
    addCreditCardTransactions(navController)
    addEmployeeCreditCardTransactions(navController)
    addEmployeeDebitCardTransactions(navController)
    addTransactionDetails(navController)
}

private fun NavGraphBuilder.addCreditCardTransactions(navController: NavHostController) {
    // Each route reads its deep links from a default-constructed instance of its page type, so
    // links carry no per-call arguments.
    composableHorizontalSlide<Page.Transactions.CreditCardTransaction>(
        deepLinks = Page.Transactions.CreditCardTransaction().deepLinks,
    ) {
        // The scope is cancelled when this destination leaves composition, which ends any work the
        // presenter launched in it.
        val coroutineScope = rememberCoroutineScope()
        // Scoped to the back stack entry, so the same view model is returned across recompositions
        // while the entry stays on the stack.
        val viewModel: CreditCardTransactionsViewModel = hiltViewModel()
        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        // Unkeyed remember keeps the actions built from the first URI handler, even if the local
        // later supplies another one.
        val navigator = remember {
            NavigationPresenter(navController.createNavActions(uriHandler))
        }

        // Also unkeyed, so the presenter holds the first scope, view model and mapper. The effect
        // keyed on it therefore runs dismiss once each time the destination enters composition.
        val presenter = remember {
            TransactionsPresenter(coroutineScope, viewModel, navigator, TransactionMapperImpl(context))
        }
        // Back from the rewards page the card is loaded again, as a pull to refresh does, so a redeem shows.
        LaunchedEffect(presenter) { presenter.dismiss() }

        CreditCardTransactionsPage(presenter = presenter)
    }
}

private fun NavGraphBuilder.addEmployeeCreditCardTransactions(
    navController: NavHostController,
) {
    composableHorizontalSlide<Page.Transactions.EmployeeCreditCardTransaction>(
        deepLinks = Page.Transactions.EmployeeCreditCardTransaction().deepLinks,
    ) {
        val coroutineScope = rememberCoroutineScope()
        // Uses the same presenter and page as the card route but a different view model type,
        // passes an explicit title resource, and makes no dismiss call on entry.
        val viewModel: CreditCardTransactionViewModel = hiltViewModel()
        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        val navigator = remember {
            NavigationPresenter(navController.createNavActions(uriHandler))
        }

        val presenter = remember {
            TransactionsPresenter(coroutineScope, viewModel, navigator, TransactionMapperImpl(context))
        }

        CreditCardTransactionsPage(presenter = presenter, pageTitleRes = R.string.credit_card_transactions_page_tag)
    }
}

private fun NavGraphBuilder.addEmployeeDebitCardTransactions(
    navController: NavHostController,
) {
    composableHorizontalSlide<Page.Transactions.EmployeeDebitCardTransaction>(
        deepLinks = Page.Transactions.EmployeeDebitCardTransaction().deepLinks,
    ) {
        val coroutineScope = rememberCoroutineScope()
        // Debit transactions render with the general page, titled by an explicit resource rather
        // than the page default.
        val viewModel: DebitCardTransactionViewModel = hiltViewModel()
        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        val navigator = remember {
            NavigationPresenter(navController.createNavActions(uriHandler))
        }

        val presenter = remember {
            TransactionsPresenter(coroutineScope, viewModel, navigator, TransactionMapperImpl(context))
        }

        GeneralTransactionPage(presenter = presenter, titleResId = R.string.general_transactions_page_tag)
    }
}

private fun NavGraphBuilder.addGeneralTransactions(navController: NavHostController) {
    composableHorizontalSlide<Page.Transactions.GeneralTransaction>(
        deepLinks = Page.Transactions.GeneralTransaction().deepLinks,
    ) {
        val coroutineScope = rememberCoroutineScope()
        // This view model comes from the general transaction package and differs from the details
        // route's class of the same simple name. The page is shown with its default title.
        val viewModel: TransactionDetailsViewModel = hiltViewModel()
        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        val navigator = remember {
            NavigationPresenter(navController.createNavActions(uriHandler))
        }

        val presenter = remember {
            TransactionsPresenter(coroutineScope, viewModel, navigator, TransactionMapperImpl(context))
        }

        GeneralTransactionPage(presenter = presenter)
    }
}

private fun NavGraphBuilder.addTransactionDetails(navController: NavHostController) {
    composableHorizontalSlide<Page.Transactions.TransactionDetails>(
        deepLinks = Page.Transactions.TransactionDetails().deepLinks
    ) {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        // The fully qualified name keeps this view model apart from the imported class that has
        // the same simple name.
        val viewModel: transactiondetails.TransactionDetailsViewModel = hiltViewModel()
        val uriHandler = LocalUriHandler.current
        // The step mapper and the resource mapper share the context captured at first composition,
        // because remember does not rebuild them.
        val resourceProvider = remember {
            PaymentTrackerResourceMapper(context, TrackerStepMapper(context))
        }
        val navigator = remember {
            // Details navigation goes through its own navigator type, not the navigation presenter
            // the list routes use.
            TransactionDetailsNavigator(navController.createNavActions(uriHandler))
        }

        val presenter = remember {
            // The tracker presenter takes the resource mapper before the navigator and takes no
            // transaction mapper.
            PaymentTrackerPresenter(coroutineScope, viewModel, resourceProvider, navigator)
        }

        TransactionDetailsPage(presenter)
    }
}
