/*
 * A single back action for this package, returning a Boolean.
 */
package app.paymentlinks.details

interface PaymentLinkNavigator {
    fun pop(): Boolean
}
