package app.ui.about

import androidx.lifecycle.viewModelScope
import app.card.offer.CheckoutPresenter
import app.core.common.AsyncState
import app.offers.OffersState
import app.result.DataResult
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import promotions.PromotionOfferFetcher

/**
 * The pricing and terms of the company's first offer, as the bank sends it. The page only shows
 * them, so nothing is ever accepted here and state stays Empty.
 */
class AboutViewModel(
    private val getOfferUseCase: PromotionOfferFetcher,
) : BaseViewModel(), CheckoutPresenter {
    override val session: MutableStateFlow<OffersState> = MutableStateFlow(OffersState.Loading)
    override val state: MutableStateFlow<AsyncState<Unit>> = MutableStateFlow(AsyncState.Empty)

    init {
        reset()
    }

    /**
     * Loads the offer again.
     */
    override fun reset() {
        viewModelScope.launch {
            session.value = OffersState.Loading
            val result = getOfferUseCase.fetchFirstOffer()
            session.value = (result as? DataResult.Success)?.data?.let { OffersState.Offer.PricingAndTerms(it) } ?: OffersState.Error
        }
    }
}
