/*
 * Routes sheet callbacks across two navigators. Close pops the main stack, while toggling and
 * showing push onto the nested stack. Toggling picks the international or the domestic bank-info
 * page from the flag, and showing opens a fixed route.
 */
package app.payment.compose

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class PayeePersonalInfoNavigator(
    private val mainNavigator: Navigator,
    private val nestedNavigator: Navigator
) : SheetCallbacks {

    override fun close() {
        mainNavigator.pop()
    }

    override fun onToggled(isInternational: Boolean) {
        if (isInternational) {
            nestedNavigator.navigate(Page.Payee.AddEditPayee.PayeeInternationalBankInfo)
        } else {
            nestedNavigator.navigate(Page.Payee.AddEditPayee.PayeeBankInfo)
        }
    }

    override fun onShown() {
        nestedNavigator.navigateToRoute("https://www.lender.example")
    }
}
