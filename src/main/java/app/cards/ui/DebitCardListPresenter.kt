/*
 * Presenter behind the debit card list. It maps the view model's secondaryEvents card map into
 * AsyncState<CardListState> for the page and reacts to the shared main view model's Add effect. On
 * construction it sends DebitCardList to the shared view model, then starts two collectors in
 * uiScope. onCreate later calls showLoading.
 */
package app.cards.ui

import app.card.incident.CardScreenAction
import app.card.navigation3.ActionListener
import app.card.navigation3.ActionView
import app.card.navigation3.ContentView
import app.cardmain.CardMainViewModel
import app.cardmain.ScreenAction
import app.cards4.CardCantBeIssuedDialogState
import app.core.common.AsyncState
import app.dialog.states.GenericDialogState
import app.ui.base.BasePresenter
import debitcard.DebitCardEntity
import exceptions.NetworkError2
import exceptions.NetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class DebitCardListPresenter(
    uiScope: CoroutineScope,
    viewModel: ActionView,
    cardMainSharedViewModel: CardMainViewModel,
    private val router: ActionListener,
    private val mapper: CardListMapper,
) : BasePresenter<ActionView>(uiScope, viewModel), ContentView {

    /**
     * Starts as Empty, so the page draws nothing until the first mapped emission.
     */
    override val uiEvents: MutableStateFlow<AsyncState<CardListState>> = MutableStateFlow(AsyncState.Empty)

    init {
        cardMainSharedViewModel.handleEvent(CardScreenAction.DebitCardList)

        cardMainSharedViewModel.effects.onEach {
            when (it) {
                // On Add, the current primaryEvents value decides the outcome. If it is null, a
                // generic dialog is shown. If cards can be issued, the router is dismissed.
                // Otherwise a dialog carries the issue limit.
                ScreenAction.Add -> {
                    viewModel.hideLoading()
                    val state = viewModel.primaryEvents.value
                    if (state == null) {
                        mutableDialogState.emit(GenericDialogState())
                    } else {
                        if (state.canIssueCards) {
                            router.onDismiss()
                        } else {
                            mutableDialogState.emit(
                                CardCantBeIssuedDialogState(
                                    (state.cardsIssueLimit)
                                )
                            )
                        }
                    }
                }

                else -> {}
            }
        }.launchIn(uiScope)

        viewModel.secondaryEvents.map {
            mapUiState(it)
        }.onEach {
            // Only errors left as Error get the generic dialog. The two network errors have
            // already become Data.
            if (it is AsyncState.Error) {
                mutableDialogState.emit(GenericDialogState())
            }
            uiEvents.emit(it)
        }.launchIn(uiScope)
    }

    private fun mapUiState(it: AsyncState<Map<String, List<DebitCardEntity>>>): AsyncState<CardListState> =
        when {
            it is AsyncState.Empty -> AsyncState.Empty
            it is AsyncState.Loading -> AsyncState.Loading()
            // Order matters. Both specific error types are tested before the catch-all Error
            // branch: NetworkError2 shows the zero view, and NetworkException shows the ordered
            // view.
            it is AsyncState.Error && it.error is NetworkError2 -> AsyncState.Data(CardListState.Zero)
            it is AsyncState.Error && it.error is NetworkException -> AsyncState.Data(CardListState.Ordered)
            it is AsyncState.Error -> AsyncState.Error(it.error)
            it is AsyncState.Data -> {
                // The whole String-keyed card map goes to the mapper, and the result is wrapped as
                // Cards.
                val mapped = mapper.mapCards(it.data)
                AsyncState.Data(CardListState.Cards(mapped))
            }

            else -> AsyncState.Empty
        }

    /**
     * Nothing is displayed here; the slug is forwarded to router.onSelect.
     */
    override fun showMessage(slug: String) {
        router.onSelect(slug)
    }

    override fun onCreate() {
        super<BasePresenter>.onCreate()
        // The loading request follows the base onCreate.
        viewModel.showLoading()
    }

}
