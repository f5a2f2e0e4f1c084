package app.card.ui

import androidx.compose.runtime.Composable
import app.core.common.AsyncState
import app.lantelix.presenter.ShippingAddressPresenter
import fm.N_2
import fm.P_2

/**
 * The stub presenter always reports Loading, so CreditCardListPage renders only its centered
 * loader.
 */
val contentLambda2: @Composable () -> Unit= @Composable {
  CreditCardListPage(presenter = object : ShippingAddressPresenter {

    override fun onCreditCardClick(slug: String) {
      // Clicks are ignored here.
    }

    override fun getState(): N_2<AsyncState> {
      return P_2.a(AsyncState.Loading())
    }


  })

}
