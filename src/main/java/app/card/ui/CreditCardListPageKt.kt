/*
 * Renders the credit card list inside basePage from the presenter's AsyncState flow: a centered
 * loader while loading, the card list once data arrives, and nothing for other states. Card clicks
 * go to the presenter's showError.
 */
package app.card.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.cards.CardsListContent as drawCardsList
import app.cardlist.CardListUiState
import app.core.common.AsyncState
import app.lantelix.presenter.ShippingAddressPresenter
import app.ui.base.basePage
import app.ui.state.then
import widgets.center
import loading.Loader

@Composable
fun CreditCardListPage(
    presenter: ShippingAddressPresenter
) {
    // Collecting as state makes the page recompose on each new emission.
    val uiState by presenter.state.collectAsState()

    basePage(
        presenter = presenter,
        false,
        tag = "CreditCardListPage",
        content = {
            uiState.then(tag = "") { uiState ->
                when (uiState) {

                    is AsyncState.Loading<*> -> {
                        center { Loader() }
                    }

                    is AsyncState.Data<*> -> {
                        // The Data<*> match drops the type argument, so the payload is cast back
                        // to CardListUiState.
                        val data = uiState.data as CardListUiState
                        drawCardsList(
                            state = data, onClickCreditCard = presenter::showError
                        )
                    }

                    else -> {}
                }
            }
        }
    )
}
