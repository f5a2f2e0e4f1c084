/*
 * Implements ActionsRouter by turning each action into a page change on one of two navigators.
 */
package selmeLor

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class PageNavigator(
    private val mainNavController: Navigator,
    private val navigator: Navigator
): ActionsRouter {

    override fun navigateTo(slug: String) {
        mainNavController.navigate(Page.TelreDor.BankDetails(slug))
    }

    override fun back() {
        // Back moves forward to ConfirmTransfer instead of popping.
        navigator.navigate(Page.TransferMoney.ConfirmTransfer)
    }

}
