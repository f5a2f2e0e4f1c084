/*
 * Carries out offer actions through the navigator: both card-type actions replace the current page
 * with the card-type page and differ only in the flag passed, while the others navigate forward or
 * pop.
 */
package app.lantelix.actions

import app.dialog3.OfferActions
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class LanteLixActions(private val navigator: Navigator) : OfferActions {

    override fun openCardType() {
        navigator.replace(Page.Card.Issue.CardType, false)
    }

    override fun openCompleteProfileSelection() {
        navigator.navigate(Page.CompleteProfileSelection)
    }

    override fun openCardTypeReplacing() {
        navigator.replace(Page.Card.Issue.CardType, true)
    }

    override fun pop() {
        navigator.pop()
    }
}
