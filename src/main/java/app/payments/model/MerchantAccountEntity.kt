/*
 * Holds a merchant account's onboarding flag, its dollar cap on payment link amounts, and its
 * status.
 */
package app.payments.model

data class MerchantAccountEntity(
    val isOnboardingCompleted: Boolean,
    val maxPaymentLinkAmountInDollars: Double,
    val stripeStatus: StripeStatus
)
