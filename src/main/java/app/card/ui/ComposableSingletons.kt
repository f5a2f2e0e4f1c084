/*
 * Defines a composable that shows CreditCardListPage with an inline presenter whose state flow
 * stays at Loading.
 */
package app.card.ui

import androidx.compose.runtime.Composable
import app.core.common.AsyncState
import app.lantelix.presenter.ShippingAddressPresenter
import app.cardlist.CardListUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

val contentLambda2: @Composable () -> Unit= @Composable {
  CreditCardListPage(presenter = object : ShippingAddressPresenter {

    override fun showError(slug: String) {
      // Clicks are ignored here.
    }

    // Nothing emits into this flow, so the page keeps taking its loading branch.
    override val state: StateFlow<AsyncState<CardListUiState>> = MutableStateFlow(AsyncState.Loading())


  })

}
