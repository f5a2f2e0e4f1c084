/*
 * Turns the shared invite presenter's pre-approval status stream into offer review UI state. The
 * state provider maps each status, and the result is written into state for the page to collect.
 * onStart registers the OfferReview listener on the shared presenter, and pop goes through the
 * router.
 */
package app.creditcard.offerreview

import obvalor.OfferTitle
import app.rentarel.InviteUserPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class OfferReviewPresenterImpl(
    uiScope: CoroutineScope,
    private val sharedViewModel: InviteUserPresenter,
    private val router: OfferReviewRouter,
    private val resourceProvider: OfferReviewStateProvider,
) : OfferReviewPresenter {

    /**
     * Starts as null so the page shows no card before the first mapped status; an Unknown status
     * also maps back to null.
     */
    override val state = MutableStateFlow<OfferReviewUiState?>(null)

    /**
     * Collection starts at construction, not in onStart, and runs until uiScope is cancelled.
     */
    init {
        sharedViewModel.uiState.map {
            resourceProvider.buildState(it)
        }.onEach {
            state.value = it
        }.launchIn(uiScope)
    }

    override fun pop() = router.pop()

    override fun onStart() {
        super.onStart()
        sharedViewModel.setListener(OfferTitle.OfferReview)
    }
}
