/*
 * Implements CardSecrets by turning each callback into navigation. Three methods push a Page.Card
 * destination on navigator, and clearAll pops mainNavigator instead. Nothing is kept beyond the
 * two injected navigators.
 */
package app.ui.debitcard

import app.ui.cards.CardSecrets
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class CardNavigatorImpl(
    private val mainNavigator: Navigator,
    private val navigator: Navigator,
) : CardSecrets {

    override fun saveCredentials(
        cardSlug: String,
        cardIncidentType: String,
    ) {
        // Both arguments go to ReportCard in the order they were received.
        navigator.navigate(
            Page.Card.ReportCard(
                cardSlug,
                cardIncidentType
            )
        )
    }

    override fun savePin(
        debitCardSlug: String,
        debitCardId: String
    ) {
        navigator.navigate(
            Page.Card.ActivateCardDigits(debitCardSlug, debitCardId, false),
        )
    }

    override fun clearAll() {
        // Pops the other back stack (mainNavigator), not the one the card pages are pushed on.
        mainNavigator.pop()
    }

    override fun removeKey(cardId: String) {
        navigator.navigate(Page.Card.SetPin(cardId))
    }
}
