/*
 * Drives the card list screen by collecting the view model's card flow, mapping each loaded result
 * to list UI state through CardStateMapper and publishing it on state. An empty result shows a
 * generic dialog instead. Add actions from the shared card main view model open the card type
 * screen, and the primary button of any dialog pops the screen.
 */
package app.card.ui

import app.card.incident.CardScreenAction
import app.cardmain.CardMainViewModel
import app.cardmain.ScreenAction
import app.cardlist.CardListUiState
import app.lantelix.presenter.LanteLixRouter as CardRouter
import app.lantelix.presenter.RentaRelContract
import app.lantelix.presenter.ShippingAddressPresenter
import app.core.common.AsyncState
import app.core.common.isEmpty
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class CardListPresenter(
    uiScope: CoroutineScope,
    viewModel: RentaRelContract,
    cardMainSharedViewModel: CardMainViewModel,
    private val router: CardRouter,
    private val mapper: CardStateMapper,
) : BasePresenter<RentaRelContract>(uiScope, viewModel), ShippingAddressPresenter {

    override val state: MutableStateFlow<AsyncState<CardListUiState>> =
        MutableStateFlow(AsyncState.Empty)

    /**
     * Runs at construction, before onCreate. The shared view model is told the list screen is
     * active, Add effects are collected on uiScope, and load is requested here, while
     * creditCardsFlow is only collected from onCreate.
     */
    init {
        cardMainSharedViewModel.handleEvent(CardScreenAction.CreditCardList)
        cardMainSharedViewModel.effects.onEach {
            // The view model hears about the click before the router opens the card types.
            if (it == ScreenAction.Add) {
                viewModel.onAddCardClicked()
                router.openCardTypes()
            }
        }.launchIn(uiScope)

        viewModel.load()
    }

    override fun showError(slug: String) {
        router.openCardDetails(slug)
    }

    override fun onDialogPrimaryClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPrimaryClick(dialogUiState)
        // The main button of any dialog leaves the screen, including the generic dialog shown for an empty
        // result.
        pop()
    }

    override fun onCreate() {
        super<BasePresenter>.onCreate()

        viewModel.creditCardsFlow()
            .map { asyncState ->
                when (asyncState) {
                    is AsyncState.Data -> asyncState.withData(mapper.mapToUiState(asyncState.data))
                    else -> asyncState.withData(null)
                }
            }
            .onEach { asyncState ->
                // An empty result shows a generic dialog instead of the list
                if (asyncState.isEmpty()) {
                    mutableDialogState.emit(GenericDialogState())
                } else {
                    state.emit(asyncState)
                }
            }
            .launchIn(uiScope)
    }

    fun pop() {
        router.pop()
    }
}
