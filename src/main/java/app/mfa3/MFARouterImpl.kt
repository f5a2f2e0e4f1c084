/*
 * Implements MFARouter by forwarding navigateToDetails to the Navigator with the Token and Details
 * pages and a true flag.
 */
package app.mfa3

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

import mfa2.MFARouter

internal class MFARouterImpl(
    private val navigator: Navigator
) : MFARouter {

    override fun navigateToDetails() {
        navigator.navigate(Page.MFAPages.Token, Page.MFAPages.Details, true)
    }
}
