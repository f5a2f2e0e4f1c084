/*
 * Routes bill-pay actions: bill details and payee addition open on the main navigator, while back
 * pops the nested navigator first.
 */
package app.billpay.nav

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class BillPayNavigator(
    private val nestedNavigator: Navigator,
    private val mainNavigator: Navigator,
) : BillPayActions {
    override fun showBillDetails() {
        mainNavigator.navigate(
            Page.BillDetails(
                startDestination = Page.BillDetails.Destination.SEND_PAYMENT_FLOW,
            )
        )
    }

    override fun addPayee() {
        mainNavigator.navigate(Page.Payee.RppsList(Page.Payee.TargetFlow.AddPayeeStandalone))
    }

    override fun goBack() {
        // Pops the main navigator only when the nested one reports nothing popped.
        val popped = nestedNavigator.pop()
        if (!popped) {
            mainNavigator.pop()
        }
    }
}
