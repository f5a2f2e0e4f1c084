/*
 * Routes card screens through PIN setup. Selecting a card navigates to SetPin for that card, card
 * details opens with resultCardChanged set to true, and back pops the main navigator.
 */
package card.navigation

import selriren.CardMainRouter
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class SetPinNavigationActions(
    private val navigator: Navigator,
    private val mainNavigator: Navigator,
) : CardMainRouter {

    override fun onCardSelected(cardId: String) {
        // SetPin for the chosen card and CardDetails are both passed in this one navigate call,
        // SetPin first.
        navigator.navigate(
            Page.Card.SetPin(
                cardId = cardId
            ),
            Page.Card.CardDetails()
        )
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
