package app.card.offer.resources

import app.card.offer.LanteLixResult
import app.offers.OffersState

/**
 * Turns an offer the view model holds into the content the generic offer page draws.
 */
interface OfferResourceProvider {
    fun toLanteLixResult(offer: OffersState.Offer): LanteLixResult
}
