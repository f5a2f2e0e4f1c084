/*
 * Implements CardSecrets by turning its calls into page navigation. Forward moves go through
 * navigator, while clearAll steps back on mainNavigator.
 */
package viewmodel

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page
import app.ui.cards.CardSecrets

class CardNavigatorImpl(
    private val mainNavigator: Navigator,
    private val navigator: Navigator
) : CardSecrets {
    /**
     * Pushes the report page, passing the slug and then the incident type in that order.
     */
    override fun saveCredentials(cardSlug: String, cardIncidentType: String) {
        navigator.navigate(
            Page.Card.ReportCard(
                cardSlug,
                cardIncidentType
            )
        )
    }

    override fun clearAll() {
        // Uses mainNavigator, not the navigator that pushes the card pages.
        mainNavigator.pop()
    }

    override fun removeKey(cardId: String) {}

    /**
     * Opens the card-digits activation page, always with isCreditCard set to true.
     */
    override fun savePin(debitCardSlug: String, debitCardId: String) {
        navigator.navigate(
            Page.Card.ActivateCardDigits(
                debitCardSlug,
                debitCardId,
                isCreditCard = true
            )
        )
    }
}
