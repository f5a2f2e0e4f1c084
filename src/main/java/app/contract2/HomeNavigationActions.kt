/*
 * Implements ToolbarListener by turning each toolbar callback into one call on the injected
 * Navigator. The target is either a typed Page or Graph destination or, for openUrl, a raw route
 * string. It keeps no state of its own, so the callbacks can arrive in any order.
 */
package app.contract2

import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class HomeNavigationActions(
    private val navigator: Navigator
) : ToolbarListener {

    override fun openUrl(url: String) {
        // Unlike the other actions, this passes the string straight through as a route instead of
        // building a Page.
        navigator.navigateToRoute(url)
    }

    override fun openManagePayment() {
        navigator.navigate(Page.ManagePayment.Main)
    }

    override fun openEmployeeCreditCardTransactions(id: String) {
        navigator.navigate(
            Page.Transactions.EmployeeCreditCardTransaction(id = id)
        )
    }

    override fun openDepositCheck() {
        // Targets a whole navigation Graph rather than a single Page.
        navigator.navigate(Graph.DepositGraph)
    }

    override fun activateDebitCard(debitCardSlug: String, debitCardId: String) {
        // Opens the debit card flow at its "ActivateCard" start destination. This is the only call
        // here that also passes the trailing null and true arguments.
        navigator.navigate(
            Page.Card.Main.Debit(
                startDestination = "ActivateCard",
                cardSlug = debitCardSlug,
                cardId = debitCardId
            ),
            null,
            true
        )
    }

    override fun openCreditCardTransactions(creditCardId: String) {
        navigator.navigate(Page.Transactions.CreditCardTransaction(id = creditCardId))
    }

    override fun openTransferMoney() {
        // Builds a fresh TransferMoney.Main on each call instead of reusing a shared object.
        navigator.navigate(Page.TransferMoney.Main())
    }

    override fun openDepositCash() {
        navigator.navigate(Page.DepositCash)
    }

    override fun openEmployeeDebitCardTransactions(id: String) {
        navigator.navigate(Page.Transactions.EmployeeDebitCardTransaction(id = id))
    }

    /**
     * The account slug is sent as the GeneralTransaction id.
     */
    override fun openGeneralTransactions(accountSlug: String) {
        navigator.navigate(Page.Transactions.GeneralTransaction(id = accountSlug))
    }

    override fun openRentaRel() {
        navigator.navigate(Page.RentaRel.Main)
    }

    override fun openValteZo() {
        navigator.navigate(
            Page.PaymentLinks.ValteZo.Main
        )
    }

}
