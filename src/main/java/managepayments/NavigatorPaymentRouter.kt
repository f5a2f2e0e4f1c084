/*
 * Implements PaymentRouter by delegating to Navigator: opening send payment goes to its main page
 * within the send-payment graph.
 */
package managepayments

import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class NavigatorPaymentRouter(private val navigator: Navigator) : PaymentRouter {
	override fun openSendPayment() {
		navigator.navigate(Page.SendPayment.Main(), Graph.SendPaymentGraph)
	}
	override fun pop() {
		navigator.pop()
	}
}
