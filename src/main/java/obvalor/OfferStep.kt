package obvalor

enum class OfferStep {
    PreApprovalOffer,
    CylaTor,
    OfferReview,
    OfferReady,
    PricingAndTerms,
    ShippingAddress,
    PaymentPreference,
    AmountInput
}
