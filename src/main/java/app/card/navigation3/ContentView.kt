/*
 * Presenter contract of a card list page: async CardListState and message display.
 */
package app.card.navigation3

import app.cards.ui.CardListState
import app.core.common.AsyncState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface ContentView : PresenterContract {
    val uiEvents: StateFlow<AsyncState<CardListState>>

    fun showMessage(message: String)
}
