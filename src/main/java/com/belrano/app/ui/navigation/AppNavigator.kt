/*
 * Maps Navigator calls onto one NavController, and opens external URLs through a UriHandler.
 * Screen routes go straight to navigate, but back-stack lookups use an integer id computed from
 * the route's serializer. Those lookups cover pop targets, result entries and the main-page check.
 * Results travel through an existing entry's savedStateHandle, and they are written before the pop
 * that brings that entry back.
 */
package com.belrano.app.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.platform.UriHandler
import androidx.navigation.NavController
import kotlin.reflect.full.createType
import kotlinx.serialization.serializer

class AppNavigator(private val navController: NavController, private val uriHandler: UriHandler) : Navigator {

    /**
     * Returns true only if navigate did not throw. A URI that no destination matches makes
     * navigate throw, and that gives false here instead of a crash.
     */
    override fun handleDeepLink(uri: Uri) = runCatching {
        navController.navigate(uri)
    }.isSuccess

    /**
     * Opens the system app-details settings screen for this app's own package. It builds a
     * "package:" URI from the context's package name.
     */
    override fun attachContext(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
        }
        context.startActivity(intent)
    }

    override fun push(route: Screen) {
        // Pops the back stack up to the graph, inclusive, before navigating
        navController.navigate(route) {
            // The graph id covers the whole back stack, so every earlier entry goes and nothing is
            // left to go back to.
            popUpTo(navController.graph.id) { inclusive = true }
        }
    }

    /**
     * Does not open a new destination. It pops back to the entry already on the stack for this
     * route class, and inclusive removes that entry as well.
     */
    override fun replace(route: Screen, inclusive: Boolean) {
        navController.popBackStack(computeRouteId(route), inclusive)
    }

    override fun navigateToRoute(url: String) {
        uriHandler.openUri(url)
    }

    override fun navigateWithArgs(route: Screen, inclusive: Boolean, result: Pair<String, Any>) {
        // The value is written before popping: once the entry was popped with inclusive, it would
        // no longer be reachable. getBackStackEntry throws if the route is not on the back stack.
        navController.getBackStackEntry(computeRouteId(route)).savedStateHandle[result.first] = result.second
        navController.popBackStack(computeRouteId(route), inclusive)

    }

    override fun navigate(route: Screen, popUpToRoute: Screen?, inclusive: Boolean) {
        navController.navigate(route) {
            // With a null popUpToRoute nothing is popped, and the route is simply pushed on top.
            popUpToRoute?.let { popUpTo(computeRouteId(it)) { this.inclusive = inclusive } }
        }
    }

    override fun setResult(result: Pair<String, Any?>) {
        // Stores the result on the entry below the current one, then pops to reveal it. After the
        // pop, previousBackStackEntry would point elsewhere. With no previous entry, nothing is
        // stored but the pop still runs.
        navController.previousBackStackEntry?.savedStateHandle?.set(
            result.component1(),
            result.component2(),
        )
        navController.popBackStack()
    }

    /**
     * Returns false without popping while Page.Main is showing, so pop never leaves it. Otherwise
     * it returns popBackStack's result.
     */
    override fun pop() = if (navController.currentDestination?.id == computeRouteId(
            Page.Main(),
        )
    ) {
        false
    } else {
        navController.popBackStack()
    }

    // Route id derived from the route's serial name and element names
    private fun computeRouteId(route: Screen): Int {
        // Only element names are hashed, not values, so every instance of a route class gets the
        // same id. Lookups by this id succeed only if it equals the id the destination was
        // registered under.
        return serializer(route::class.createType()).descriptor.run {
            var result = serialName.hashCode()
            repeat(elementsCount) {
                // Int arithmetic wraps on overflow. With one element named "id", the result is 31
                // * serialName.hashCode() + "id".hashCode(), and with no elements it stays
                // serialName.hashCode().
                result = 31 * result + getElementName(it).hashCode()
            }
            result
        }
    }
}
