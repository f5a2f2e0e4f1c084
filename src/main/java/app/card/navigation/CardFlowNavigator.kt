/*
 * Maps the two action callbacks onto navigation: cancel opens card details through one navigator,
 * and confirm pops the other.
 */
package app.card.navigation

import app.chat.ActionCallbacks
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class CardFlowNavigator(
    private val navigator: Navigator,
    private val mainNavigator: Navigator,
) : ActionCallbacks {
    /**
     * Sends resultCardChanged = true along with the details screen.
     */
    override fun onCancel() {
        navigator.navigateWithArgs(
            screen = Page.Card.CardDetails(),
            flag = false,
            args = "resultCardChanged" to true,
        )
    }

    override fun onConfirm() {
        mainNavigator.pop()
    }
}
