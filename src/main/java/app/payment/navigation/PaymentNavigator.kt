/*
 * Adapts billing navigation requests to the app's Navigator, mapping each override onto one
 * Navigator call; the constructor Context is used only by navigateToSettings.
 */
package app.payment.navigation

import android.content.Context
import app.billing.BillNavigator
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

/**
 * [BillNavigator] implementation that forwards to the app's [Navigator].
 */
class PaymentNavigator(
    private val navigator: Navigator,
    private val context: Context
) : BillNavigator {
    override fun navigateToHome() {
        navigator.push(Page.Payee.RppsList(Page.Payee.TargetFlow.AddPayeeStandalone))
    }

    override fun navigateToSettings() {
        navigator.attachContext(context)
    }

    override fun navigateToBill(imageUrl: String) {
        navigator.push(Page.ImagePreview(uri = imageUrl))
    }

    override fun navigateToPayment(billId: String) {
        // Hands Navigator a send-payment page keyed by billId plus a BillDetails page, with flag
        // true.
        navigator.navigate(
            screen = Page.SendPayment.Main(billSlug = billId),
            otherScreen = Page.BillDetails(),
            flag = true,
        )
    }

    override fun navigateToReceipt(
        billId: String
    ) {
        // No receipt page is pushed; billId goes back as a result under resultBillSlug.
        navigator.setResult(
            "resultBillSlug" to billId
            )
    }

    override fun pop() {
        navigator.pop()
    }
}
