/*
 * Implements CardRouter by handing both moves to the shared Navigator: opening the card issue
 * confirmation page, or popping back.
 */
package app.creditcard.confirm

import app.creditcard.CardRouter
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class IssueConfirmationRouter(private val navigator: Navigator) : CardRouter {
    override fun openConfirmation() {
        navigator.navigate(Page.Card.Issue.Confirmation)
    }

    override fun pop() {
        navigator.pop()
    }
}
