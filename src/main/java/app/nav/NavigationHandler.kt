/*
 * Holds a NavController from construction, with a suspending navigate entry point.
 */
package app.nav

import androidx.navigation.NavController

class NavigationHandler(private val navigator: NavController) {

    suspend fun navigate() {
        // Currently a no-op.
    }

    companion object
}
