/*
 * Routes the offer screen's actions. Terms, links and close go through the flow's own navigator,
 * while pop acts on the separate main navigator.
 */
package app.creditcard5

import app.card.offer.GenericOfferRouter
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class RentaRelNavigator(
    private val navigator: Navigator,
    private val mainNavigator: Navigator
) : GenericOfferRouter {

    override fun onTermsClicked() {
        navigator.navigate(Page.RentaRel.PricingAndTerms)
    }

    override fun openUrl(url: String) {
        // The URL string is passed on unchanged as a route, with no checking or encoding here.
        navigator.navigateToRoute(route = url)
    }

    /**
     * Goes to ShippingAddress, with RentaRelReady passed as inclusive and skipCurrent set.
     */
    override fun onClose() {
        navigator.navigate(
            screen = Page.RentaRel.ShippingAddress,
            otherScreen = Page.RentaRel.RentaRelReady,
            flag = true
        )
    }

    override fun pop() {
        mainNavigator.pop()
    }
}
