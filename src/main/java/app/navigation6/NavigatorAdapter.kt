/*
 * Maps each BackStack operation onto one fixed Navigator call: push opens the account access list
 * with a result flag, and clear and reset replace with the card-type page, differing only in the
 * boolean passed.
 */
package app.navigation6

import calendar.BackStack
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class NavigatorAdapter(private val navigator: Navigator) : BackStack {
    override fun push() {
        navigator.navigateWithArgs(Page.AccountAccess.List, false, "result_page_key" to true)
    }

    override fun clear() {
        navigator.replace(Page.Card.Issue.CardType, true)
    }

    override fun reset() {
        navigator.replace(Page.Card.Issue.CardType, false)
    }

    override fun pop() {
        navigator.pop()
    }
}
