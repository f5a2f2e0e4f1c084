package app.nav

import androidx.navigation.NavController as e_2

class NavigationHandler(private val navigator: e_2) {

    /**
     * Being suspend, it may only be called from coroutines.
     */
    suspend fun navigate() {
        // Currently a no-op.
    }

    companion object
}
