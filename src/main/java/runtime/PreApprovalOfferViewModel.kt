/*
 * View model for the pre-approval offer. Its session is fixed to PreApprovalOffer and its async
 * state starts as Empty. The tracker is also passed to BaseViewModel.
 */
package runtime

import app.analytics.PreApprovalOfferTracker
import app.ui.base.BaseViewModel
import app.core.common.AsyncState
import kotlinx.coroutines.flow.MutableStateFlow
import app.card.offer.CheckoutPresenter
import app.offers.OffersState

class PreApprovalOfferViewModel(
    private val analytics: PreApprovalOfferTracker
) : BaseViewModel(analytics), CheckoutPresenter {
    override val session: MutableStateFlow<OffersState.Offer> = MutableStateFlow(OffersState.Offer.PreApprovalOffer)
    override val state: MutableStateFlow<AsyncState<Unit>> = MutableStateFlow(AsyncState.Empty)
    /**
     * Reset only reports the instant-offer event to analytics; it leaves session and state as they
     * are.
     */
    override fun reset() {
        analytics.reportGetInstantOffer()
    }
}
