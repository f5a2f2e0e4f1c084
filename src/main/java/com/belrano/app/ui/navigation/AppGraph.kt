/*
 * Builds the app's navigation host. The start destination picks which graph is the root, then four
 * graphs are registered on one controller. Only the main graph also gets a chat router, built over
 * a navigator that wraps the same controller.
 */
package com.belrano.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.appbar.ChatRouter
import app.creditcard.graphs.authNavGraph
import app.creditcard.graphs.mfaMainNavGraph
import app.creditcard.graphs.splashNavGraph
import app.locals.CompositionLocals
import app.navigation.graph.mainNavGraph
import startup.InitialDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

@Composable
fun AppNavGraph(navController: NavHostController, startDestination: InitialDestination) {
    val uriHandler = CompositionLocals.uriHandler.current
    // remember keeps one router across recompositions, built over the navigator that this
    // controller and the local URI handler make.
    val chatRouter = remember { ChatRouter(navController.createNavActions(uriHandler)) }

    // An enum when used as an expression must cover every value: authentication roots the host at
    // the auth graph, and the welcome page roots it at the splash graph.
    val root = when (startDestination) {
        InitialDestination.AUTHENTICATION -> Graph.AuthGraph
        InitialDestination.WELCOME_PAGE -> Graph.SplashGraph
    }
    NavHost(
        navController = navController,
        startDestination = root,
    ) {
        splashNavGraph(navController = navController)
        authNavGraph(navController)
        mainNavGraph(navController, chatRouter)
        mfaMainNavGraph(navController)
    }
}
