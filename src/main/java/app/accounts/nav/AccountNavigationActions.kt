/*
 * Maps lifecycle callbacks to fixed navigation targets. Resume opens the list page, pause opens a
 * route and destroy opens the endorse page with flag false. Pop and attachContext go straight to
 * navigator.
 */
package app.accounts.nav

import android.content.Context
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

/**
 * Handles account-related navigation actions.
 *
 * Page navigation through [navigateTo] goes via retryNavigator when one is given,
 * otherwise via navigator.
 */
class AccountNavigationActions(
    private val navigator: Navigator,
    private val retryNavigator: Navigator?
) : ScannerNavigator {

    override fun attachContext(context: Context) {
        navigator.attachContext(context)
    }

    override fun onResume() {
        // Only this callback goes through navigateTo, so resume is the only action that can use
        // retryNavigator.
        navigateTo(Page.TelreDor.List)
    }

    override fun onPause() {
        navigator.navigateToRoute("https://www.company.example/contact-us")
    }

    override fun onDestroy() {
        navigator.navigate(Page.DepositCheck.Endorse, flag = false)
    }

    override fun pop() {
        navigator.pop()
    }

    private fun navigateTo(page: Page) {
        (retryNavigator ?: navigator).navigate(page)
    }
}
