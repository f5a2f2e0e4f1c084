/*
 * Fetches offers, takes the first one and pairs it with its agreement links, passing any failure
 * through.
 */
package promotions

import android.content.res.Resources
import app.offers2.OfferLinksEntity
import app.result.DataError
import app.result.DataResult
import app.result.isFailure
import app.result.map as mapSuccess
import domain.PromotionRepository

class PromotionOfferFetcher(
    private val promotionRepository: PromotionRepository
) {
    suspend fun fetchFirstOffer(): DataResult<OfferLinksEntity?> {
        val offers = promotionRepository.getOffers()
        if (offers.isFailure()) {
            // A failure carries no success value, so it is only re-typed here
            return offers.mapSuccess { it as Nothing }
        }

        // An empty offer list becomes a not-found failure, so a success from this method never
        // carries a null offer.
        val offer = (offers as DataResult.Success).data.firstOrNull()
            ?: return DataResult.Failure(DataError.GeneralError(Resources.NotFoundException("Offer not found")))

        // A failure fetching the links is returned as is.
        return promotionRepository.getAgreementLinks(offer.slug)
            .mapSuccess { agreement ->
                OfferLinksEntity(offer, agreement)
            }
    }
}
