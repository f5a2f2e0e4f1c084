/*
 * Implements CardActivationHandler by navigating to the expiry-date activation page, passing slug,
 * cardId, digits and fromReport through unchanged.
 */
package app.card.activation

import card.activate.digits.CardActivationHandler
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class CardActivationNavigator(private val navigator: Navigator) : CardActivationHandler {
	override fun openActivateCardExpDate(slug: String, cardId: String, digits: String, fromReport: Boolean) = navigator.navigate(Page.Card.ActivateCardExpDate(slug, cardId, digits, fromReport))
}
