/*
 * Wires the multi-factor screens into Compose Navigation. MfaNestedGraph hosts its own Details and
 * Token pages, which share one caller-supplied MFAViewModel. mfaMainNavGraph adds a Main page to
 * the caller's graph under Graph.MFAGraph. Each destination builds its presenter once inside
 * remember, passing it a coroutine scope tied to that destination, the view model and, where one
 * is built, a router made from the controller's nav actions.
 */
package app.creditcard.graphs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import app.locals.CompositionLocals
import app.mfa3.MFADetailsPage
import app.mfa3.MFADetailsPresenterImpl
import app.mfa3.MFARouterImpl
import app.pin.MFATokenPage
import app.pin.PinCodePresenter
import app.mfa.MfaViewModel
import mfa2.MFAMainPage
import mfa2.MFAPresenterImpl
import mfa2.MFARouterImpl as MainRouterImpl
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.createNavActions
import mfa2.MFAViewModel

@Composable
fun MfaNestedGraph(
    modifier: Modifier,
    navController: NavHostController,
    viewModel: MFAViewModel
) {
    // Opens at Details; both pages get the same viewModel instance, so state held there carries
    // across pages.
    NavHost(
        navController = navController,
        startDestination = Page.MFAPages.Details,
        modifier = modifier
    ) {
        composable<Page.MFAPages.Details> {
            val scope = rememberCoroutineScope()
            val context = LocalContext.current
            val uriHandler = CompositionLocals.uriHandler.current
            // remember has no keys, so the router keeps the navController and uriHandler from
            // first composition until this destination leaves composition.
            val router = remember { MFARouterImpl(navController.createNavActions(uriHandler)) }
            val manager =
                remember { MFADetailsPresenterImpl(scope, viewModel, context, router) }
            MFADetailsPage(manager)
        }

        composable<Page.MFAPages.Token> {
            val scope = rememberCoroutineScope()
            val context = LocalContext.current
            // Unlike Details, this presenter is built without a router.
            val manager = remember { PinCodePresenter(scope, viewModel, context) }
            MFATokenPage(manager)
        }
    }
}

/**
 * Adds a nested graph to the caller's builder; navigating to Graph.MFAGraph lands on Main.
 */
fun NavGraphBuilder.mfaMainNavGraph(navController: NavHostController) {
    navigation<Graph.MFAGraph>(
        startDestination = Page.MFAPages.Main
    ) {
        composable<Page.MFAPages.Main> {
            val scope = rememberCoroutineScope()
            // hiltViewModel() is scoped to the Main back stack entry, so it survives recomposition and
            // is cleared only when Main is popped.
            val viewModel: MfaViewModel = hiltViewModel()
            val uriHandler = CompositionLocals.uriHandler.current
            val router = remember { MainRouterImpl(navController.createNavActions(uriHandler)) }
            val mainManager =
                remember {
                    // Built once per entry; capturing viewModel here is consistent because
                    // hiltViewModel returns the same instance on recomposition.
                    MFAPresenterImpl(
                        uiScope = scope,
                        viewModel = viewModel,
                        router = router,
                    )
                }
            MFAMainPage(mainManager, viewModel)
        }
    }
}
