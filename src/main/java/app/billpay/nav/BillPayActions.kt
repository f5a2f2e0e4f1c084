package app.billpay.nav

/**
 * Where the send-payment flow page can go: the bill upload, adding a payee, or back.
 */
interface BillPayActions {
    fun showBillDetails()

    fun addPayee()

    fun goBack()
}
