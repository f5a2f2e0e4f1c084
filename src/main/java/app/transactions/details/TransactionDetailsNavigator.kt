/*
 * Maps the four TextInputSink callbacks to moves on the given Navigator. They can open the check
 * view page, open a payment status page for a slug, open one fixed route, or pop back.
 */
package app.transactions.details

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class TransactionDetailsNavigator(private val navigator: Navigator) : TextInputSink {

    override fun submit(front: String, back: String, initialSelected: String) {
        navigator.navigate(Page.ViewCheck(front, back, initialSelected))
    }

    override fun setText(paymentSlug: String) {
        navigator.navigate(
            Page.ManagePayment.PaymentStatus(
                paymentSlug,
                Page.ManagePayment.PaymentStatus.Source.TransactionDetails.displayName
            )
        )
    }

    override fun clear() {
        navigator.navigateToRoute("https://www.lender.example/card-dispute")
    }

    override fun close() {
        navigator.pop()
    }
}
