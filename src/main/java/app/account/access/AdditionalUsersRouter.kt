/*
 * Turns additional-user navigation requests into Navigator calls: it pops the back stack, pushes
 * account-access pages or opens a help article.
 */
package app.account.access

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class AdditionalUsersRouter(
    private val navigator: Navigator,
) : AdditionalUsersNavigation {

    override fun pop() {
        navigator.pop()
    }

    override fun showConfirmInviteUser() {
        navigator.navigate(Page.AccountAccess.ConfirmInviteUser)
    }

    override fun showCardSelection() {
        navigator.navigate(Page.AccountAccess.CardSelectionPage)
    }

    override fun openAdditionalUsersHelp() {
        // Passes a full address instead of a Page, so it goes through navigateToRoute rather than
        // navigate.
        navigator.navigateToRoute("https://help.example/s/article/How-do-I-manage-my-Additional-Users")
    }

    companion object
}
