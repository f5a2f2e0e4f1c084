/*
 * Turns account details navigation requests into Navigator calls: raw URL routes, the main page
 * opened on its Settings tab, and popping the back stack.
 */
package accountdetails

import com.belrano.app.ui.navigation.MainTabs
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class AccountDetailsRouterImpl(
    private val navigator: Navigator
) : AccountDetailsRouter {

    override fun openUrl(url: String) {
        navigator.navigateToRoute(url)
    }

    override fun openSettings() {
        navigator.navigateWithArgs(
            Page.Main(),
            false,
            "result_page_key" to MainTabs.Settings
        )
    }

    override fun pop() {
        navigator.pop()
    }
}
