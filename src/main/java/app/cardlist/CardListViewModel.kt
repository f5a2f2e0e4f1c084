/*
 * Keeps the credit card list in one AsyncState flow that load() fills from the sorted mapper, and
 * reports add-card taps to analytics.
 */
package app.cardlist

import analytics.events2.PaymentCardTracker
import app.core.common.AsyncState
import app.creditcard3.CreditCardEntity
import app.creditcard6.CreditCardSortedMapper
import app.lantelix.presenter.RentaRelContract
import app.result.DataResult
import app.result.toThrowable
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Loads the company's credit cards, grouped by account name, for the credit card list.
 */
class CardListViewModel(
    private val creditCardSortedMapper: CreditCardSortedMapper,
    private val issueCardAnalytics: PaymentCardTracker,
) : BaseViewModel(), RentaRelContract {

    /**
     * Starts Empty, so nothing shows until the first load() runs.
     */
    private val creditCards = MutableStateFlow<AsyncState<Map<String, List<CreditCardEntity>>>>(AsyncState.Empty)

    override fun creditCardsFlow() = creditCards

    override fun load() {
        launchInViewModelScope {
            // Loading carries the previous state's data, so a reload can keep the old list on
            // screen while it waits.
            creditCards.value = AsyncState.Loading(creditCards.value.data)
            // The error is built from the failure alone, with no earlier data passed along.
            creditCards.value = when (val result = creditCardSortedMapper.groupProductsByCard()) {
                is DataResult.Success -> AsyncState.Data(result.value)
                is DataResult.Failure -> AsyncState.Error(result.error.toThrowable())
            }
        }
    }

    override fun onAddCardClicked() {
        // This only records the tap for analytics; no navigation happens here.
        issueCardAnalytics.trackIssueCardCta(
            source = PaymentCardTracker.CardSource.CardManagement,
            product = PaymentCardTracker.CardProduct.CreditCard
        )
    }
}
