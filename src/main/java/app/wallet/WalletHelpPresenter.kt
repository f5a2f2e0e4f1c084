/*
 * Handles the wallet help screen's two actions by sending the navigator to a help article or to
 * card issuing.
 */
package app.wallet

import callbacks.WalletHelpCallbacks
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class WalletHelpPresenter(
    private val navigator: Navigator,
) : WalletHelpCallbacks {
    /**
     * Passes the article's web address to the navigator as its route.
     */
    override fun onShowLearnMore() {
        navigator.navigateToRoute("https://help-center.example/s/article/How-do-I-manage-my-Mobile-Wallet")
    }

    /**
     * Opens the cardholder step of card issuing.
     */
    override fun onShowLinkCard() {
        navigator.navigate(Page.Card.Issue.Cardholder)
    }
}
