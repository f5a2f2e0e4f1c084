/*
 * Stripe account states from application through approval, decline or deletion, plus Unknown.
 */
package app.payments.model

enum class StripeStatus {
    Unknown,
    ApplicationInProgress,
    Pending,
    ApprovedNoPayouts,
    ApprovedWithPayouts,
    Declined,
    Deleted,
}
