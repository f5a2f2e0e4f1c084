/*
 * Tells whether a payment source is personal or business.
 */
package app.models

enum class PaymentSourceType {
    Personal,
    Business
}
