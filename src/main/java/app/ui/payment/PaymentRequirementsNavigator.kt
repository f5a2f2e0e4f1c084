/*
 * Wraps the shared Navigator for the payment requirements form: going back pops the current page,
 * and the forward action navigates to the international Confirm page, passing the
 * TransferRequirements page and true.
 */
package app.ui.payment

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class PaymentRequirementsNavigator(
    private val navigator: Navigator
) {

    fun goBack() {
        navigator.pop()
    }

    fun openConfirmation() {
        navigator.navigate(
            screen = Page.SendPayment.International.Confirm,
            otherScreen = Page.SendPayment.International.TransferRequirements,
            flag = true
        )
    }
}
