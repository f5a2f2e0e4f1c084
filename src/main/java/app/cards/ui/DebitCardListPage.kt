/*
 * Renders the debit card list from a ContentView's uiEvents flow. DebitCardListPage collects the
 * AsyncState and animates between states. It shows a loader while loading and hands Data to
 * CardsListDataView, which picks the card list, the ordered view or the zero view. Card clicks go
 * back to the presenter.
 */
package app.cards.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.card.navigation3.ContentView
import app.cards.CardsListContent
import views.OrderedStateView
import views.ZeroStateView
import app.core.common.AsyncState
import app.ui.base.basePage
import androidx.compose.animation.AnimatedContent
import widgets.center
import loading.Loader

@Composable
private fun CardsListDataView(
    state: CardListState,
    onCardClick: (String) -> Unit
) {
    // The exhaustive when covers the three CardListState cases the presenter produces.
    when (state) {
        is CardListState.Cards -> {
            CardsListContent(state.cards, onCardClick)
        }

        CardListState.Ordered -> {
            OrderedStateView()
        }

        CardListState.Zero -> {
            ZeroStateView()
        }
    }
}

@Composable
fun DebitCardListPage(presenter: ContentView) {
    // collectAsState recomposes the page on each emission.
    val uiState by presenter.uiEvents.collectAsState()
    basePage(presenter, false, tag = "CreditCardListPage") {
        AnimatedContent(uiState, label = "") { state ->
            when (state) {
                is AsyncState.Data -> {
                    // A clicked card's string goes to showMessage, which passes it to the router.
                    CardsListDataView(state.data, presenter::showMessage)
                }

                is AsyncState.Loading -> {
                    // Empty and Error states fall to the else branch below and draw nothing.
                    center { Loader() }
                }

                else -> {
                    // no-op
                }
            }
        }
    }
}
