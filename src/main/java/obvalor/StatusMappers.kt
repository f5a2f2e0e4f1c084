/*
 * Maps application decisions to pre-approval statuses and offer titles to offer steps. Only
 * InReview and Reject get their own status; every other decision becomes Unknown. The title
 * mapping has no else, so a new title stops compilation until it gets a case.
 */
package obvalor

import entity.ApplicationDecision

fun ApplicationDecision.toOfferStatus(): PreApprovalStatus {
    return when (this) {
        ApplicationDecision.InReview -> PreApprovalStatus.InReview
        ApplicationDecision.Reject -> PreApprovalStatus.Rejected
        else -> {
            PreApprovalStatus.Unknown
        }
    }
}

fun OfferTitle.toOfferStep(): OfferStep {
    return when (this) {
        OfferTitle.PreApprovalOffer -> OfferStep.PreApprovalOffer
        OfferTitle.CylaTor -> OfferStep.CylaTor
        OfferTitle.OfferReview -> OfferStep.OfferReview
        OfferTitle.OfferReady -> OfferStep.OfferReady
        OfferTitle.PricingAndTerms -> OfferStep.PricingAndTerms
        OfferTitle.ShippingAddress -> OfferStep.ShippingAddress
        OfferTitle.PaymentPreference -> OfferStep.PaymentPreference
        OfferTitle.AmountInput -> OfferStep.AmountInput
    }
}
