package app.lantelix.presenter

import app.cardlist.CardListUiState
import app.core.common.AsyncState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * The credit card list page: its state and a tap on a card.
 */
interface ShippingAddressPresenter : PresenterContract {
    val state: StateFlow<AsyncState<CardListUiState>>

    fun showError(slug: String)
}
