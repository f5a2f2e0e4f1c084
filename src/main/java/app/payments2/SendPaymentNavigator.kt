/*
 * Opens the send-payment page by handing only the arguments' payment slug to the Navigator.
 */
package app.payments2

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

/**
 * Adapter that implements SendPaymentActions using the Navigator.
 */
class SendPaymentNavigator(
    private val navigator: Navigator
) : SendPaymentActions {
    
    override fun openSendPayment(arguments: PaymentNavArguments) {
        navigator.navigate(
            Page.SendPayment.Main(
                paymentSlug = arguments.paymentSlug
            )
        )
    }
}
