/*
 * Registers a nested navigation graph that starts at the TelreDor list page and also holds a bank
 * details page. Inside its composable, each destination builds its own coroutine scope,
 * context-based mapper, Hilt view model and navigator. It then wraps them in a presenter and hands
 * that presenter to the page. The list page navigates through TelreDorNavigatorImpl, while the
 * bank details page uses PopNavigationHandler over the same kind of nav actions.
 */
package ui.navigation.telredor

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import app.locals.CompositionLocals.uriHandler as LocalPlatformHandler
import app.ui.destination.DestinationMapper as ResourceProvider
import bankdetails.ErrorMessageResolver
import bankdetails.ExternalBankDetailsPage
import bankdetails.PopNavigationHandler
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import plaid.linking.PlaidLinkViewModel
import ui.externalaccount.ExternalAccountPresenter
import telredor.TelreDorNavigatorImpl
import telredor.TelreDorPage
import app.groups.GroupPresenter as TelreDorPresenter
import verification.VerificationViewModel

fun NavGraphBuilder.telreDorNavGraph(navController: NavController) {
    navigation<Graph.TelreDorGraph>(startDestination = Page.TelreDor.List) {
        // The list page can also be opened through its deep links.
        composableHorizontalSlide<Page.TelreDor.List>(
            deepLinks = Page.TelreDor.List.deepLinks,
        ) {
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            val resourceProvider = remember { ResourceProvider(context) }
            val plaidLinkViewModel = hiltViewModel<PlaidLinkViewModel>()
            val platformHandler = LocalPlatformHandler.current
            // remember keeps the navigator and presenter across recompositions of this
            // destination, so they are reused rather than created anew each time.
            val navigator = remember {
                TelreDorNavigatorImpl(
                    navController.createNavActions(platformHandler),
                )
            }
            // The presenter receives the composable's coroutine scope as its uiScope and the
            // mapper as its externalAccountProcessStateMapper.
            val presenter = remember {
                TelreDorPresenter(
                    uiScope = coroutineScope,
                    viewModel = plaidLinkViewModel,
                    context = context,
                    router = navigator,
                    externalAccountProcessStateMapper = resourceProvider,
                )
            }
            TelreDorPage(presenter)
        }

        composableHorizontalSlide<Page.TelreDor.BankDetails> {
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            val resourceProvider = remember { ResourceProvider(context) }
            val verificationViewModel = hiltViewModel<VerificationViewModel>()
            val platformHandler = LocalPlatformHandler.current
            val navigator = remember {
                // Wraps nav actions built the same way as on the list page, but through
                // PopNavigationHandler instead of TelreDorNavigatorImpl.
                PopNavigationHandler(navController.createNavActions(platformHandler))
            }
            val errorMessageResolver = remember { ErrorMessageResolver(context) }
            // Two context-based helpers go in here. The mapper goes in as stateMapper and
            // ErrorMessageResolver as resourceProvider, so this resourceProvider parameter is not
            // the aliased ResourceProvider.
            val presenter = remember {
                ExternalAccountPresenter(
                    router = navigator,
                    stateMapper = resourceProvider,
                    uiScope = coroutineScope,
                    viewModel = verificationViewModel,
                    resourceProvider = errorMessageResolver,
                )
            }
            ExternalBankDetailsPage(
                presenter = presenter,
            )
        }
    }
}
