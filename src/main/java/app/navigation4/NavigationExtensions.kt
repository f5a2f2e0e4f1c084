package app.navigation4

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavController

/**
 * The body is empty: the receiver and navController are left untouched.
 */
fun NavGraphBuilder.installDefaults(navController: NavController) {
    // No defaults are installed.
}
