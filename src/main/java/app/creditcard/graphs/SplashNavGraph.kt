/*
 * Registers the splash navigation graph, which opens on the Welcome page. That destination
 * combines a composition-scoped coroutine scope, a Hilt view model and navigation actions into a
 * presenter, then renders the welcome screen from it.
 */
package app.creditcard.graphs

import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.NavController
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.createNavActions
import app.locals.CompositionLocals
import welcome.WelcomeActions
import welcome.WelcomePage
import welcome.WelcomePresenter
import welcome.WelcomeViewModel

public fun NavGraphBuilder.splashNavGraph(navController: NavController) {
    // Empty typeMap and deepLinks mean the graph declares no custom argument types and no URI
    // entry points.
    navigation<Graph.SplashGraph>(
        startDestination = Page.Welcome,
        typeMap = mapOf(),
        deepLinks = listOf(),
        enterTransition = null,
        exitTransition = null,
        popEnterTransition = null,
        popExitTransition = null,
        sizeTransform = null,
    ) {
        // Pop transitions fall back to the enter/exit transitions below.
        composable<Page.Welcome>(
            typeMap = mapOf(),
            deepLinks = listOf(),
            enterTransition = { scaleIn() + fadeIn() },
            exitTransition = { scaleOut() + fadeOut() },
            sizeTransform = null,
        ) {
            val coroutineScope = rememberCoroutineScope()
            // hiltViewModel ties the view model to this destination's back stack entry, so it
            // outlives recompositions.
            val viewModel: WelcomeViewModel = hiltViewModel()
            val uriHandler = CompositionLocals.uriHandler.current
            // With no keys, remember builds actions and presenter once per stay in composition, so
            // later uriHandler changes don't rebuild them.
            val actions: WelcomeActions = remember { WelcomeActions(navController.createNavActions(uriHandler)) }
            // The scope is cancelled when this destination leaves composition, ending any work the
            // presenter launched in it.
            val presenter: WelcomePresenter = remember { WelcomePresenter(coroutineScope, viewModel, actions) }
            WelcomePage.welcomeScreen(
                state = presenter,
            )
        }
    }
}
