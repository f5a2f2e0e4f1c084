/*
 * Turns each PayeeActionHandler callback into a single Navigator call. Close, confirm and clear go
 * to fixed pages, passing Graph.AuthGraph and true. Back opens ForgotPassword, and input follows
 * the given route string.
 */
package app.auth

import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class AuthNavigator(private val navigator: Navigator) : PayeeActionHandler {

    override fun onClose(){
        navigator.navigate(Page.SLMC, Graph.AuthGraph, true)
    }

    override fun onConfirm(){
        navigator.navigate(Page.Main(), Graph.AuthGraph, true)
    }

    override fun onClear() {
        navigator.navigate(Page.SMSOptIn, Graph.AuthGraph, true)
    }

    override fun onBack() {
        navigator.navigate(Page.ForgotPassword)
    }

    override fun onInput(url: String) {
        navigator.navigateToRoute(url)
    }

}
