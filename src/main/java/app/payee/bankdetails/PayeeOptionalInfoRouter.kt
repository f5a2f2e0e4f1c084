/*
 * Sends the app to the payee optional info page through the injected Navigator, implementing
 * PayeeNavigation.
 */
package app.payee.bankdetails

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class PayeeOptionalInfoRouter(private val navigator: Navigator) : PayeeNavigation {
    override fun navigateToOptionalInfo() {
        navigator.navigate(Page.Payee.AddEditPayee.PayeeOptionalInfo)
    }
}
