/*
 * Routes send-payment screens through two Navigator instances: mainNavigator handles graph-level
 * moves, bill details, image previews and going back, while navigator pushes pages within the flow
 * and opens the website route.
 */
package app.sendpayment

import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class SendPaymentNavigatorImpl(
    private val mainNavigator: Navigator,
    private val navigator: Navigator
) : SendPaymentNavigator {

    private fun openSendPaymentGraph() {
        mainNavigator.replace(Graph.SendPaymentGraph, true)
    }

    override fun openSendPayment(payeeSlug: String) =
        mainNavigator.navigate(Page.SendPayment.Main(payeeSlug), Graph.SendPaymentGraph, true)

    override fun openBillDetails(billSlug: String) {
        mainNavigator.push(Page.BillDetails(billSlug, true))
    }
    override fun openImagePreview(imageUrl: String) {
        mainNavigator.push(Page.ImagePreview(imageUrl))
    }

    /**
     * Restarting replaces the whole SendPaymentGraph instead of pushing a new page onto it.
     */
    override fun restartSendPayment() {
        openSendPaymentGraph()
    }

    override fun openWebsite() {
        navigator.navigateToRoute("https://portal.example")
    }

    override fun openScheduleTable() {
        navigator.push(Page.SendPayment.Domestic.ScheduleTable)
    }

    override fun openPaymentDetails() {
        navigator.push(Page.SendPayment.Details)
    }

    /**
     * Back navigation goes through mainNavigator, not through navigator.
     */
    override fun pop() {
        mainNavigator.pop()
    }
}
