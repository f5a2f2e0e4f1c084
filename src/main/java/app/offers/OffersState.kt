package app.offers

import app.offers2.OfferLinksEntity

sealed class OffersState() {
    data object Loading : OffersState()
    data object Error : OffersState()
    sealed class Offer() : OffersState() {
        data object PreApprovalOffer : Offer()
        data class PricingAndTerms(
            val offerLinks: OfferLinksEntity
        ) : Offer()
        data class RentaRel(
            val offerLinks: OfferLinksEntity
        ) : Offer()
    }

    /**
     * Only RentaRel and PricingAndTerms carry links, so every other state, Loading and Error
     * included, yields null.
     */
    @JvmName("findOfferLinks")
    fun getOfferLinks(): OfferLinksEntity? {
        return when (this) {
            is Offer.RentaRel -> offerLinks
            is Offer.PricingAndTerms -> offerLinks
            else -> null
        }
    }
}
