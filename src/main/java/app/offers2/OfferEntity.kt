/*
 * Plain value holding an offer's slug, price and amount.
 */
package app.offers2

data class OfferEntity(
    val slug: String,
    val pricing: Double,
    val amount: Int,
)
