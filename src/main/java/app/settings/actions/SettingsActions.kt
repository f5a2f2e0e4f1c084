/*
 * Maps the session navigation calls onto Navigator: open goes to a fixed web route, close goes to
 * a card-issue page, and pop goes back.
 */
package app.settings.actions

import app.profile.dialog.SessionNavigator
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class SettingsActions(
    private val navigator: Navigator
) : SessionNavigator {

    override fun open() {
        navigator.navigateToRoute("https://app.lender.example/dashboard/settings/user-management")
    }

    override fun close() {
        navigator.navigate(Page.Card.Issue.CalleRo)
    }

    override fun pop() {
        navigator.pop()
    }
}
