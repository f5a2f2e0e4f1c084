/*
 * Maps start, stop and pop onto Navigator: start opens a fixed support-article web route, stop
 * shows the invite-confirmation page, and pop goes back.
 */
package app.support.actions

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page
import session.SessionController

class SupportActions(
    private val navigator: Navigator
) : SessionController {

    override fun start() {
        navigator.navigateToRoute("https://support.lender.example/s/article/How-do-I-manage-my-Mobile-Wallet")
    }

    override fun stop() {
        navigator.navigate(Page.AccountAccess.ConfirmInviteUser)
    }

    override fun pop() {
        navigator.pop()
    }
}
