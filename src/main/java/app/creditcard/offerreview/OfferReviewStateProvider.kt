package app.creditcard.offerreview

import obvalor.PreApprovalStatus

internal interface OfferReviewStateProvider {
    /**
     * Null when the status has no result view.
     */
    fun buildState(status: PreApprovalStatus): OfferReviewUiState?
}
