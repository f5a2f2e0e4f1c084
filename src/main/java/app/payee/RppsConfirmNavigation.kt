/*
 * Implements ConfirmNavigation by asking the injected navigator to open the
 * Page.Payee.DalbeLor.RppsConfirm page.
 */
package app.payee

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class RppsConfirmNavigation(private val navigator: Navigator) : ConfirmNavigation {
    override fun navigateToConfirm() {
        navigator.navigate(Page.Payee.DalbeLor.RppsConfirm)
    }
}
