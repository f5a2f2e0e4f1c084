/*
 * Opens card screens through the inner navigator and passes a failed back step on to the main
 * navigator.
 */
package app.card.navigation2

import app.lantelix.presenter.LanteLixRouter
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

internal class CardNavigator(private val mainNavigator: Navigator, private val navigator: Navigator) : LanteLixRouter {

    override fun openCardTypes() {
        navigator.navigate(Page.Card.Issue.CardType)
    }

    override fun openCardDetails(slug: String) {
        navigator.navigate(Page.Card.CardDetails(slug))
    }

    override fun pop() {
        val didPop = navigator.pop()
        // If the inner navigator reports that it did not pop, the main navigator pops instead.
        if (!didPop) {
            mainNavigator.pop()
        }
    }
}
