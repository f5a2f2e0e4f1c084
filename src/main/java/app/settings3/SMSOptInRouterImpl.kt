/*
 * Sends the opt-in flow back to the main page with the toast to show, by navigating to Page.Main
 * within Graph.AuthGraph.
 */
package app.settings3

import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.Page.Main.SMSOptInToast

class SMSOptInRouterImpl(private val navigator: Navigator) : SmsOptInToastNavigator {
    override fun navigateHome(smsToast: SMSOptInToast) {
        navigator.navigate(
            Page.Main(smsToast),
            Graph.AuthGraph,
            true
        )
    }
}
