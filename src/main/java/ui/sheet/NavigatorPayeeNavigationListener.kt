/*
 * Routes the payee flow onward: PAYEE_AND_WIRE opens AllaTixPaymentInfo, and every other action
 * opens SchedulePayment.
 */
package ui.sheet

import app.navigation.NavigationAction
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class NavigatorPayeeNavigationListener(private val navigator: Navigator) : SheetRouter {
    override fun route(
        missingInfoRequirements: NavigationAction,
    ) {
        when (missingInfoRequirements) {
            NavigationAction.PAYEE_AND_WIRE -> {
                navigator.navigate(Page.SendPayment.Domestic.AllaTixPaymentInfo)
            }

            else -> {
                // This branch also catches any NavigationAction value added later.
                navigator.navigate(Page.SendPayment.Domestic.SchedulePayment)
            }
        }
    }
}
