/*
 * Contract the offer review page reads: a nullable state stream, plus back navigation.
 */
package app.creditcard.offerreview

import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface OfferReviewPresenter : PresenterContract {
    val state: StateFlow<OfferReviewUiState?>

    fun pop()
}
