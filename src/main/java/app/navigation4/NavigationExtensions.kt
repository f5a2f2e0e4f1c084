package app.navigation4

import t2.q
import t2.r_2

/**
 * The body is empty: the receiver and navController are left untouched.
 */
fun q.installDefaults(navController: r_2) {
    // No defaults are installed.
}
