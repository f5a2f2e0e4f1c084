/*
 * Has the same entry names, in the same order, as OfferStep, but carries no string resources.
 */
package obvalor

enum class OfferTitle {
    PreApprovalOffer,
    CylaTor,
    OfferReview,
    OfferReady,
    PricingAndTerms,
    ShippingAddress,
    PaymentPreference,
    AmountInput
}
