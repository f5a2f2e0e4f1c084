package app.lantelix.presenter

import app.core.common.AsyncState
import app.creditcard3.CreditCardEntity
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

/**
 * The credit cards of the company, grouped by account name.
 */
interface RentaRelContract : DataCallback {
    fun creditCardsFlow(): StateFlow<AsyncState<Map<String, List<CreditCardEntity>>>>

    fun load()

    fun onAddCardClicked()
}
