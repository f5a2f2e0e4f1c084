/*
 * Satisfies OfferReviewRouter by passing pop straight to the injected main Navigator.
 */
package app.creditcard.offerreview

import com.belrano.app.ui.navigation.Navigator

internal class MainNavigatorRouter(
    private val mainNavigator: Navigator,
) : OfferReviewRouter {

    override fun pop() {
        mainNavigator.pop()
    }
}
