/*
 * The five ways a payment can be sent.
 */
package billing

enum class PaymentMethod {
    E_PAYMENT,
    CHECK,
    ACH_WIRE,
    INTL_PAYMENT,
    BELRANO_PAY,
}
