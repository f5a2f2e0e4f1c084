/*
 * Satisfies the offer router's pop request by delegating straight to the injected Navigator.
 */
package app.ui.about

import app.card.offer.GenericOfferRouter
import com.belrano.app.ui.navigation.Navigator

class AboutNavigationHandler(
    private val navigator: Navigator,
) : GenericOfferRouter {
    override fun pop() {
        navigator.pop()
    }
}
