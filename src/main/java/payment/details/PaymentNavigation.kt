/*
 * Opens payment details, optionally with the wire details expanded, or pops back.
 */
package payment.details

interface PaymentNavigation {
    fun openPaymentDetails(isWireDetailsExpanded: Boolean)

    fun pop()
}
