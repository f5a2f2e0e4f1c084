package app.contract2

import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

/**
 * Each ToolbarListener callback maps to a single navigator call; this class holds no state besides
 * the navigator.
 */
class HomeNavigationActions(
    private val navigator: Navigator
) : ToolbarListener {

    /**
     * The URL is handed to the navigator as a route path.
     */
    override fun openUrl(url: String) {
        navigator.navigateToRoute(path = url)
    }

    override fun openManagePayment() {
        navigator.navigate(destination = Page.ManagePayment.Main)
    }

    override fun openEmployeeCreditCardTransactions(id: String) {
        navigator.navigate(
            destination = Page.Transactions.EmployeeCreditCardTransaction(employeeId = id)
        )
    }

    /**
     * The only action here that opens its page inside a named root graph, DepositGraph.
     */
    override fun openDepositCheck() {
        navigator.navigate(
            destination = Page.DepositCheck.Deposit(),
            root = Graph.DepositGraph
        )
    }

    /**
     * Unlike the other actions, this passes an explicit null root and clearStack = true.
     */
    override fun activateDebitCard(debitCardSlug: String, debitCardId: String) {
        navigator.navigate(
            destination = Page.Card.Main.Debit(
                activateCard = "ActivateCard",
                debitCardSlug = debitCardSlug,
                debitCardId = debitCardId
            ),
            root = null,
            clearStack = true
        )
    }

    override fun openCreditCardTransactions(creditCardId: String) {
        navigator.navigate(destination = Page.Transactions.CreditCardTransaction(creditCardId = creditCardId))
    }

    override fun openTransferMoney() {
        navigator.navigate(destination = Page.TransferMoney.Main())
    }

    override fun openDepositCash() {
        navigator.navigate(destination = Page.DepositCash)
    }

    override fun openEmployeeDebitCardTransactions(id: String) {
        navigator.navigate(destination = Page.Transactions.EmployeeDebitCardTransaction(employeeId = id))
    }

    override fun openGeneralTransactions(accountSlug: String) {
        navigator.navigate(destination = Page.Transactions.GeneralTransaction(paymentAccountSlug = accountSlug))
    }

    override fun openRentaRel() {
        navigator.navigate(destination = Page.RentaRel.Main)
    }

    override fun openValteZo() {
        navigator.navigate(
            destination = Page.PaymentLinks.ValteZo.Main
        )
    }

}
