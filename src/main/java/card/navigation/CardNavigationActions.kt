/*
 * Handles card navigation with no PIN step. Selecting a card does nothing, card details opens with
 * resultCardChanged set to true, and back pops the main navigator rather than the local one.
 */
package card.navigation

import selriren.CardMainRouter
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class CardNavigationActions(
    private val navigator: Navigator,
    private val mainNavigator: Navigator,
) : CardMainRouter {

    override fun onCardSelected(cardId: String) {
        // No navigation happens for a selected card in this flow
    }

    override fun openCardDetails() {
        navigator.navigateWithArgs(
            screen = Page.Card.CardDetails(),
            args = "resultCardChanged" to true,
            flag = false,
        )
    }

    override fun goBack() {
        mainNavigator.pop()
    }
}
