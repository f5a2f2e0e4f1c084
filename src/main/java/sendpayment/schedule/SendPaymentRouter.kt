/*
 * Implements SendPaymentNavigation by forwarding to two Navigators: navigator handles steps inside
 * the payment flow, such as going back or confirming, and mainNavigator opens image preview and
 * bill details and swaps in the send-payment graph.
 */
package sendpayment.schedule

import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class SendPaymentRouter(
    private val mainNavigator: Navigator,
    private val navigator: Navigator,
) : SendPaymentNavigation {

    override fun pop() {
        navigator.pop()
    }

    override fun navigateToConfirmPayment() {
        navigator.navigate(Page.SendPayment.Domestic.ConfirmPayment)
    }

    override fun openImagePreview(imageUrl: String) {
        mainNavigator.navigate(Page.ImagePreview(imageUrl))
    }

    /**
     * Uses replace instead of navigate on the main navigator.
     */
    override fun openSendPaymentGraph() {
        mainNavigator.replace(Graph.SendPaymentGraph, true)
    }

    override fun openBillDetails(billSlug: String) {
        mainNavigator.navigate(Page.BillDetails(billSlug, true))
    }
}
