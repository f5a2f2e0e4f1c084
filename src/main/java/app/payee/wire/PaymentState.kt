/*
 * Models payment progress as Initial, or as Completed together with whether payee info is
 * required.
 */
package app.payee.wire

sealed class PaymentState {
    object Initial : PaymentState()

    data class Completed(val payeeInfoRequired: Boolean) : PaymentState()
}
