package ui.navigation.resultcard

import app.cardreport.CardResultAction
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

/**
 * Implements [CardResultAction] by navigating from the card result flow
 * through the app's [Navigator].
 *
 * @property navigator The navigation interface used to perform navigation between pages or screens.
 */
class CardResultNavigationAction(private val navigator: Navigator) : CardResultAction {

    /**
     * Navigates to the Card Details page, clearing the back stack and passing
     * `resultCardChanged = true` as an argument to the target page.
     */
    override fun openCardDetails() {
        // Because the back stack is cleared, the card result screens are not kept beneath Card
        // Details for Back to return to.
        navigator.navigateWithArgs(
            screen = Page.Card.CardDetails(),
            flag = true,
            args = "resultCardChanged" to true
        )
    }
}
