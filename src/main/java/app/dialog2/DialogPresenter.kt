package app.dialog2

import app.card.type.CardTypeUiState
import app.card.type.ItemKind
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * Presenter contract: state is read from flow, while selecting an item kind and refreshing are
 * commands.
 */
interface DialogPresenter : PresenterContract {
    fun selectItemKind(itemKind: ItemKind)

    fun onClosed()

    val flow: StateFlow<CardTypeUiState>

    fun refresh()
}
