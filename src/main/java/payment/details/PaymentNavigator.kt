/*
 * Routes payment-details navigation to the shared Navigator: opening details picks one of two
 * domestic send-payment pages by the expanded flag, and pop goes back.
 */
package payment.details

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

internal class PaymentNavigator(
    private val navigator: Navigator
) : PaymentNavigation {

    override fun openPaymentDetails(isWireDetailsExpanded: Boolean) {
        if (isWireDetailsExpanded) {
            navigator.navigate(Page.SendPayment.Domestic.AllaTixPayeeInfo)
        } else {
            navigator.navigate(Page.SendPayment.Domestic.SchedulePayment)
        }
    }

    override fun pop() {
        navigator.pop()
    }
}
