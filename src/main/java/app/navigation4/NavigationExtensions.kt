package app.navigation4

import androidx.navigation.NavGraphBuilder as q
import androidx.navigation.NavController as r_2

/**
 * The body is empty: the receiver and navController are left untouched.
 */
fun q.installDefaults(navController: r_2) {
    // No defaults are installed.
}
