/*
 * Wraps this controller and the given URI handler in an AppNavigator, which callers get back typed
 * only as Navigator.
 */
package com.belrano.app.ui.navigation

import androidx.compose.ui.platform.UriHandler
import androidx.navigation.NavController

fun NavController.createNavActions(uriHandler: UriHandler): Navigator {
    return AppNavigator(navController = this, uriHandler = uriHandler)
}
