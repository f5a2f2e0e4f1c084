package app.payee.navigation

import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

/**
 * Maps payee actions onto pages of the shared navigator.
 */
class PayeeNavigatorImpl(
    private val navigator: Navigator
) : PayeeNavigator {

    override fun openRppsList() {
        navigator.navigate(Page.Payee.RppsList())
    }

    override fun dalbeLor(slug: String) {
        navigator.navigate(Page.Payee.DalbeLor.Main(slug))
    }

    override fun addEditPayee(payeeSlug: String) {
        navigator.navigate(Page.Payee.AddEditPayee.Main(payeeSlug = payeeSlug))
    }

    /**
     * The payment number is the account slug the payee list was opened with, and a null one
     * becomes an empty account slug.
     */
    override fun sendPayment(payeeSlug: String, paymentNumber: String?) {
        navigator.navigate(
            Page.SendPayment.Main(payeeSlug = payeeSlug, accountSlug = paymentNumber ?: "")
        )
    }

    override fun pop() {
        navigator.pop()
    }

}
