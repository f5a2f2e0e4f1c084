/*
 * Turns each NavigationCoordinator callback into a Page destination and hands it to the injected
 * Navigator. Most callbacks map straight to one page. Some drop the call when required input is
 * missing or the card type is unhandled. The navigator is the only state held.
 */
package app.transaction.general

import app.accounts.ui.MenuAction
import app.accounts.ui.Transaction
import check.CheckInfo
import app.navigation.CardPage
import app.payment.ui.PaymentAction
import app.payments.navigation.NavigationCoordinator
import app.util.dollarsToCents
import com.belrano.app.ui.navigation.Navigator
import com.belrano.app.ui.navigation.Page

class NavigationPresenter(
    private val navigator: Navigator
) : NavigationCoordinator {

    override fun navigateToPaymentAction(mode: PaymentAction) {
        // The page gets the enum constant's name as a string, so renaming a PaymentAction constant
        // changes the value passed on.
        navigator.navigate(Page.Card.Payment(mode.name))
    }

    override fun navigateHome() {
        navigator.navigate(Page.Card.Main.Credit())
    }

    /**
     * Opens the in-app transaction details page for the given slug; no URL is opened.
     */
    override fun openUrl(transactionSlug: String) {
        navigator.navigate(Page.Transactions.TransactionDetails(transactionSlug))
    }

    override fun openDeepLink(accountSlug: String?) {
        // A null slug means no navigation happens.
        accountSlug?.let {
            navigator.navigate(Page.CheckingAccountDetails(it))
        }
    }

    override fun showDialog(info: CheckInfo) {
        // Navigates only when both check images are present. The requireNotNull calls repeat the
        // guard because the properties may not smart-cast.
        if (info.front != null && info.rear != null) {
            navigator.navigate(Page.ViewCheck(requireNotNull(info.front), requireNotNull(info.rear)))
        }
    }

    override fun showResult(slug: String, cardType: Transaction.EmployeeTransaction.CardType) {
        // Credit card types open the credit card details screen and debit types the debit one. Any
        // other card type does nothing.
        when (cardType) {
            Transaction.EmployeeTransaction.CardType.CREDIT_PHYSICAL,
            Transaction.EmployeeTransaction.CardType.CREDIT_VIRTUAL -> {
                navigator.navigate(Page.Card.Main.Credit(startDestination = CardPage.CardDetails.name, cardSlug = slug))
            }

            Transaction.EmployeeTransaction.CardType.DEBIT_PHYSICAL,
            Transaction.EmployeeTransaction.CardType.DEBIT_VIRTUAL -> {
                navigator.navigate(Page.Card.Main.Debit(startDestination = CardPage.CardDetails.name, cardSlug = slug))
            }

            else -> {}
        }
    }

    override fun navigateToScreen(action: MenuAction, s: String?) {
        navigator.navigate(
            when (action) {
                // A null argument becomes an empty string on each page.
                MenuAction.DepositCheck -> Page.DepositCheck.Deposit(s ?: "")
                MenuAction.TransferMoney -> Page.TransferMoney.Main(s ?: "")
                MenuAction.SendPayment -> Page.SendPayment.Main(accountSlug = s ?: "")
                MenuAction.AccountDetails -> Page.CheckingAccountDetails(s ?: "")
            }
        )
    }

    override fun trackEvent(cardTitle: String, accountSlug: String, amount: Double) {
        // Despite the name, this navigates to the reward page. The amount goes through
        // dollarsToCents first.
        navigator.navigate(Page.Reward(cardTitle, accountSlug, amount.dollarsToCents()))
    }

    override fun pop() {
        navigator.pop()
    }
}
