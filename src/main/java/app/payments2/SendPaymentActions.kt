/*
 * Opens the send payment flow with the given navigation arguments.
 */
package app.payments2

interface SendPaymentActions {
    fun openSendPayment(arguments: PaymentNavArguments)
}
