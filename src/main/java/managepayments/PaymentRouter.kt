/*
 * Navigation from manage payments: open send payment, or pop back.
 */
package managepayments

interface PaymentRouter {
    fun openSendPayment()

    fun pop()
}
