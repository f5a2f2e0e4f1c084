/*
 * Hands the card's slug, id, typed digits and a fromReport flag on to the next activation step.
 */
package card.activate.digits

interface CardActivationHandler {
    fun openActivateCardExpDate(slug: String, cardId: String, digits: String, fromReport: Boolean)
}
