/*
 * Sends the welcome page's two choices to the navigator. Login goes to the login page in the
 * splash graph, and sign-up passes a fixed web address as a route.
 */
package welcome

import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class WelcomeActions(private val navigator: Navigator) {

    fun openLogin() {
        navigator.navigate(Page.Login(), Graph.SplashGraph, true)
    }

    fun openSignUp() {
        navigator.navigateToRoute(SIGN_UP_URL)
    }

    private companion object {
        const val SIGN_UP_URL = "https://app.example/signup/checking"
    }
}
