/*
 * Turns each menu router action into a navigator call. Most actions navigate to a typed Page or to
 * the deposit Graph. openUrl and showMessage instead navigate by route string, and showMessage
 * reads its route from a string resource through the held Context. The class keeps no state beyond
 * the navigator and the context.
 */
package app.ui.movemoney

import android.content.Context
import app.payment.ui.PaymentAction
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page
import com.belrano.app.R

/**
 * A handler for navigating from the move money menu items to the relevant destinations.
 */
class MoveMoneyRouter(private val navigator: Navigator, private val context: Context) : MenuRouter {
    override fun openUrl(url: String) {
        navigator.navigateToRoute(url)
    }

    override fun openCardPayment(mode: PaymentAction) {
        // The payment page receives the enum constant's name, so renaming a PaymentAction constant
        // changes the argument that page is given.
        navigator.navigate(Page.Card.Payment(mode.name))
    }

    override fun openAddPayee() {
        navigator.navigate(Page.Payee.MyPayees(Page.Payee.PayeeMode.AddPayee))
    }

    override fun openBillDetails() {
        navigator.navigate(Page.BillDetails())
    }

    override fun openDepositCheck() {
        navigator.navigate(Graph.DepositGraph)
    }

    override fun openTransferMoney() {
        navigator.navigate(Page.TransferMoney.Main())
    }

    override fun openManagePayments() {
        navigator.navigate(Page.ManagePayment.Main)
    }

    override fun showMessage() {
        // The redirect route is read from resources at call time using the held Context rather
        // than built from a typed Page.
        navigator.navigateToRoute(context.getString(R.string.redirect_move_money_payment))
    }

    override fun openDepositCash() {
        navigator.navigate(Page.DepositCash)
    }

    override fun openSendPayment() {
        navigator.navigate(Page.SendPayment.Main())
    }
}
