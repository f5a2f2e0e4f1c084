/*
 * Send-payment navigation: back, confirm, image preview, the payment graph and bill details.
 */
package sendpayment.schedule

interface SendPaymentNavigation {
    fun pop()

    fun navigateToConfirmPayment()

    fun openImagePreview(imageUrl: String)

    fun openSendPaymentGraph()

    fun openBillDetails(billSlug: String)
}
