/*
 * Keeps a map of grouped credit cards as async state and logs the add-card action. Observers read
 * that state through creditCardsFlow, which hands out the mutable flow itself, and load fills it.
 */
package app.creditcard.offer

import analytics.events2.PaymentCardTracker
import analytics.events2.PaymentCardTracker.CardProduct
import analytics.events2.PaymentCardTracker.CardSource
import androidx.lifecycle.viewModelScope
import app.lantelix.presenter.RentaRelContract
import app.core.common.AsyncState
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.creditcard6.CreditCardSortedMapper
import app.creditcard3.CreditCardEntity
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RentaRelPresenter(
    private val getCreditCardsListUseCase: CreditCardSortedMapper,
    private val issueCardAnalytics: PaymentCardTracker
) : BaseViewModel(), RentaRelContract {

    /**
     * Stays Empty until load first runs.
     */
    private val offerState = MutableStateFlow<AsyncState<Map<String, List<CreditCardEntity>>>>(AsyncState.Empty)

    override fun creditCardsFlow() = offerState

    override fun load() {
        viewModelScope.launch {
            // Loading is emitted first so observers see it until the grouped result replaces it.
            offerState.emitLoading()
            offerState.emit(
                getCreditCardsListUseCase.groupProductsByCard()
                    .toAsyncState()
            )
        }
    }

    override fun onAddCardClicked() {
        // Only records an analytics event; no state changes here.
        issueCardAnalytics.trackIssueCardCta(
            CardSource.CardManagement,
            CardProduct.CreditCard
        )
    }
}
