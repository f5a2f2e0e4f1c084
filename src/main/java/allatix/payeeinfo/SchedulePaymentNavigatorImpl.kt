/*
 * Carries out PayeeDetailsRouter's single route by sending the Navigator to the domestic
 * schedule-payment page.
 */
package allatix.payeeinfo

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

internal class SchedulePaymentNavigatorImpl constructor(
    private val navigator: Navigator
) : PayeeDetailsRouter {

    override fun navigateToSchedulePayment() {
        navigator.navigate(Page.SendPayment.Domestic.SchedulePayment)
    }
}
