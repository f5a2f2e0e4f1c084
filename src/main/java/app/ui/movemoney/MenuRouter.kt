/*
 * Navigation calls for the move money menu entries; only openUrl and openCardPayment take
 * arguments, a URL string and a PaymentAction.
 */
package app.ui.movemoney

import app.payment.ui.PaymentAction

/**
 * Where the move money menu entries lead.
 */
interface MenuRouter {
    fun openUrl(url: String)

    fun openCardPayment(mode: PaymentAction)

    fun openAddPayee()

    fun openBillDetails()

    fun openDepositCheck()

    fun openTransferMoney()

    fun openManagePayments()

    fun showMessage()

    fun openDepositCash()

    fun openSendPayment()
}
