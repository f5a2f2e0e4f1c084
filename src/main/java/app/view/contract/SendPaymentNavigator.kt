/*
 * Implements MessageSink by turning each callback into a call on the injected Navigator. Bill
 * slugs open the send-payment flow or bill details, image URLs open a preview, and the remaining
 * calls replace the send-payment graph or open a fixed external help route.
 */
package app.view.contract

import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page
import javax.inject.Inject

class SendPaymentNavigator @Inject constructor(
    private val mainNavigator: Navigator,
) : MessageSink {
    override fun showMessage(billSlug: String?) {
        // Without a slug there is no bill to open, so the code falls back to replacing the graph.
        if (billSlug == null) {
            showLoading()
        } else {
            mainNavigator.navigate(Page.SendPayment.Main(billSlug), Graph.SendPaymentGraph, true)
        }
    }

    override fun showWarning(billSlug: String) {
        mainNavigator.navigate(Page.BillDetails(billSlug, true))
    }

    override fun setSubtitle(imageUrl: String) {
        mainNavigator.navigate(Page.ImagePreview(imageUrl))
    }

    override fun showLoading() {
        mainNavigator.replace(
            Graph.SendPaymentGraph,
            true,
        )
    }

    override fun hideLoading() {
        // The fixed help article is opened as a route rather than a Page.
        mainNavigator.navigateToRoute("https://support.payments.example/hc/en-us/articles/12948312700315")
    }
}
