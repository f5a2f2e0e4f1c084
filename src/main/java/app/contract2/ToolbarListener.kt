/*
 * Navigation targets for the home page. Each call opens one destination, taking the id, slug or
 * URL it needs.
 */
package app.contract2

/**
 * Where the home page's cards and actions lead.
 */
interface ToolbarListener {
    fun openUrl(url: String)
    fun openManagePayment()
    fun openEmployeeCreditCardTransactions(id: String)
    fun openDepositCheck()
    /**
     * Needs both the card's slug and its id.
     */
    fun activateDebitCard(debitCardSlug: String, debitCardId: String)
    fun openCreditCardTransactions(creditCardId: String)
    fun openTransferMoney()
    fun openDepositCash()
    fun openEmployeeDebitCardTransactions(id: String)
    fun openGeneralTransactions(accountSlug: String)
    fun openRentaRel()
    fun openValteZo()
}
