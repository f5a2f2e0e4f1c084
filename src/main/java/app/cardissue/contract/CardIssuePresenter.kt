package app.cardissue.contract

import app.cardissue.confirmation.CardIssueConfirmationUiState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * The card-issue confirmation page: its state and the issue button.
 */
interface CardIssuePresenter : PresenterContract {
    val uiState: StateFlow<CardIssueConfirmationUiState>

    fun onIssueCardClick()
}
