/*
 * Builds the Compose navigation graph for the chat screens. NavigationHost takes the nav
 * controller and size from the global state and registers one route per destination. It creates a
 * single TelleTixViewModel and passes it to every screen except WelreNix. A destination-change
 * listener hides the software keyboard on each navigation, and three routes also hide it while
 * composing. Link taps on the TelleTix and DorveNo screens go through handleLinkAction, which
 * opens an external browser, an inline browser or nothing, depending on the configured display
 * mode.
 */
package com.salesforce.android.smi.ui.internal.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import renveNor.RenveNorRoute
import app.accounts.convert.openUrl
import app.telletix.TelleTixRoute
import app.telletix.TelleTixViewModel
import app.ui.resources2.BrowserMode
import ui.form.FormMessageRoute
import chat.options.ConversationOptionsRoute
import app.dorveno.DorveNoRoute
import app.chatui.SMIGlobalState
import welrenix.WelreNixRoute
import transitions.NavTransitions
import util.UrlUtils

@Suppress("LongMethod")
@Composable
internal fun NavigationHost(
    globalState: SMIGlobalState,
    destination: TelleTixDestination = TelleTixDestination.TelleTix()
) {
    val navController = globalState.navController
    // Every animated route below passes this value to NavTransitions.enter and
    // NavTransitions.exit.
    val maxSize = globalState.maxSize

    val keyboardController = LocalSoftwareKeyboardController.current
    val uriHandler = LocalUriHandler.current

    // Hide the keyboard whenever the destination changes.
    val onNavChange = remember(keyboardController) {
        NavController.OnDestinationChangedListener { _, _, _ ->
            keyboardController?.hide()
        }
    }
    // Keying the effect on both the controller and the listener means onDispose removes the old
    // listener before a new one is added whenever either changes, so listeners do not pile up.
    DisposableEffect(navController, onNavChange) {
        navController.addOnDestinationChangedListener(onNavChange)
        onDispose { navController.removeOnDestinationChangedListener(onNavChange) }
    }

    // One TelleTixViewModel is created outside the NavHost, so every destination below shares the
    // same instance rather than getting one per back stack entry. The factory exists because the
    // constructor needs globalState.
    val chatViewModel: TelleTixViewModel = viewModel(
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass, so the cast holds only while this call requests
                // TelleTixViewModel.
                @Suppress("UNCHECKED_CAST")
                return TelleTixViewModel(globalState) as T
            }
        }
    )

    // The back stack starts at the route given by the destination parameter, which defaults to
    // TelleTix, so a caller can open the chat directly on another screen.
    NavHost(
        navController = navController,
        startDestination = destination.toRoutePath
    ) {
        // A fresh default TelleTix() supplies the route pattern and its arguments. No transitions
        // are given here, so NavHost's defaults apply.
        composable(
            route = TelleTixDestination.TelleTix().toRoutePath,
            arguments = TelleTixDestination.TelleTix().args
        ) {
            // This runs on every composition of the entry, not only on arrival, so the keyboard is
            // hidden again on each recomposition.
            keyboardController?.hide()

            // The openUrl lambda reads urlDisplayMode from the configuration when a link is
            // tapped, not when the route is built.
            TelleTixRoute(
                backStackEntry = it,
                globalState = globalState,
                sharedViewModel = chatViewModel,
                viewComponents = globalState.navigator,
                openUrl = { url -> handleLinkAction(globalState.configuration.urlDisplayMode, uriHandler, url, navController) }
            )
        }
        composable(
            route = TelleTixDestination.DorveNo().toRoutePath,
            arguments = TelleTixDestination.DorveNo().args,
            enterTransition = {
                NavTransitions.enter(maxSize)
            },
            exitTransition = {
                NavTransitions.exit(maxSize)
            }
        ) {
            keyboardController?.hide()

            // getString yields null when the entry has no arguments or no "mode" key, and that
            // null is passed to fromString unchanged.
            val dorveNoModeString = it.arguments?.getString("mode")
            val dorveNoMode =
                TelleTixDestination.DorveNo.DorveNoMode.fromString(dorveNoModeString)
            DorveNoRoute(
                globalState,
                dorveNoMode,
                sharedViewModel = chatViewModel,
                openUrl = { url -> handleLinkAction(globalState.configuration.urlDisplayMode, uriHandler, url, navController) }
            )
        }
        // Navigating to the OptionsDestination route lands on Options first; WelreNix is
        // reached from inside this nested graph.
        navigation(
            route = TelleTixDestination.OptionsDestination.toRoutePath,
            startDestination = TelleTixDestination.OptionsDestination.Options().toRoutePath
        ) {
            composable(
                route = TelleTixDestination.OptionsDestination.Options().toRoutePath,
                enterTransition = {
                    if (initialState.destination.route != TelleTixDestination.OptionsDestination.WelreNix().toRoutePath) {
                        NavTransitions.enter(maxSize)
                    } else {
                        null
                    }
                },
                exitTransition = {
                    if (targetState.destination.route != TelleTixDestination.OptionsDestination.WelreNix().toRoutePath) {
                        NavTransitions.exit(maxSize)
                    } else {
                        null
                    }
                }
            ) {
                ConversationOptionsRoute(
                    globalState,
                    sharedViewModel = chatViewModel
                )
            }
            composable(
                route = TelleTixDestination.OptionsDestination.WelreNix().toRoutePath,
                enterTransition = {
                    NavTransitions.enter(maxSize)
                },
                exitTransition = {
                    NavTransitions.exit(maxSize)
                }
            ) {
                // Unlike its sibling screens, WelreNix receives only the global state and not the
                // shared view model.
                WelreNixRoute(globalState)
            }
        }
        composable(
            route = TelleTixDestination.RenveNor().toRoutePath,
            arguments = TelleTixDestination.RenveNor().args,
            enterTransition = {
                NavTransitions.enter(maxSize)
            },
            exitTransition = {
                NavTransitions.exit(maxSize)
            }
        ) {
            // RenveNor does not hide the keyboard while composing, unlike TelleTix, DorveNo and
            // Form. Here only the destination-change listener hides it.
            RenveNorRoute(it, globalState, sharedViewModel = chatViewModel)
        }
        composable(
            route = TelleTixDestination.Form().toRoutePath,
            arguments = TelleTixDestination.Form().args,
            enterTransition = {
                NavTransitions.enter(maxSize)
            },
            exitTransition = {
                NavTransitions.exit(maxSize)
            }
        ) {
            keyboardController?.hide()
            FormMessageRoute(it, globalState, sharedViewModel = chatViewModel)
        }
    }
}

/**
 * Dispatches a tapped link by browser mode. A null mode or any other mode falls to the else
 * branch, and the link is ignored.
 */
private fun handleLinkAction(
    action: BrowserMode?,
    uriHandler: UriHandler,
    url: String,
    navController: NavHostController
) {
    when (action) {
        BrowserMode.ExternalBrowser -> uriHandler.openUri(url)
        // When UrlUtils.toUrl returns null, the elvis return leaves the function without opening
        // anything.
        BrowserMode.InlineBrowser -> navController.context.openUrl(UrlUtils.toUrl(url) ?: return)
        else -> {} // No action present.
    }
}
