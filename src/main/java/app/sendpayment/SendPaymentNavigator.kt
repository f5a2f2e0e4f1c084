package app.sendpayment

/**
 * Where the domestic send-payment pages go: inside the flow, to the bill or image preview, or out.
 */
interface SendPaymentNavigator {
    fun openSendPayment(payeeSlug: String)

    fun openBillDetails(billSlug: String)

    fun openImagePreview(imageUrl: String)

    fun restartSendPayment()

    fun openWebsite()

    fun openScheduleTable()

    fun openPaymentDetails()

    fun pop()
}
