/*
 * Routes list actions to pages: a selected slug opens that card's details, and dismissing opens
 * the card-type issuance step, both through navigator.
 */
package app.card.navigation3

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class CardNavigator(
    private val navigator: Navigator,
    private val mainNavigator: Navigator
) : ActionListener {

    override fun onSelect(slug: String) {
        navigator.navigate(Page.Card.CardDetails(slug))
    }

    override fun onDismiss() {
        navigator.navigate(Page.Card.Issue.CardType)
    }
}
