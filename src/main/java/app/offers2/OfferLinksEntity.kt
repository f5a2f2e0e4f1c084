/*
 * Pairs an offer with its agreement links.
 */
package app.offers2

import entity.AgreementLinksEntity

data class OfferLinksEntity(
    val offerEntity: OfferEntity,
    val agreementLinksEntity: AgreementLinksEntity,
) {
    /**
     * Read-only alias returning offerEntity itself.
     */
    val offer: OfferEntity
        get() = offerEntity
}
