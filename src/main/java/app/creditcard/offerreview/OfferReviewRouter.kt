/*
 * Navigation hook for the offer review screen; its one action pops back.
 */
package app.creditcard.offerreview

internal interface OfferReviewRouter {
    fun pop()
}
