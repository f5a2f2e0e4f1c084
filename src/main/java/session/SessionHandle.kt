package session

import app.cardselection.CardSelectionUiState
import app.models.CardType
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * Presenter handle that adds the page's button callbacks and CardType events to PresenterContract.
 */
interface SessionHandle : PresenterContract {
    val state: StateFlow<CardSelectionUiState>

    fun onBack()

    fun onLearnMoreClick()

    fun onNextClick()

    fun onSkipClick()

    fun onEvent(cardType: CardType)
}
