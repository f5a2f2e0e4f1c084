/*
 * Carries out offer actions through two separate navigators. URLs and closing go through
 * navigator, while pop goes through mainNavigator, so popping acts on a different navigator than
 * the other actions.
 */
package runtime

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page
import app.card.offer.GenericOfferRouter

class PreApprovalOfferActions(private val navigator: Navigator, private val mainNavigator: Navigator) : GenericOfferRouter {

    override fun openUrl(url: String) {
        // The URL is handed to the navigator as a route string without any checks.
        navigator.navigateToRoute(url)
    }

    override fun onClose() {
        // Closing navigates forward to CylaTor instead of popping.
        navigator.navigate(Page.RentaRel.CylaTor)
    }

    override fun pop() {
        mainNavigator.pop()
    }

}
