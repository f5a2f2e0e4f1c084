package app.cardmain

import app.card.incident.CardScreenAction
import com.belrano.app.ui.navigation.AppBarUiState

/**
 * CardMainState holds only one of these, so each update replaces the other.
 */
sealed class NavigationState {
    data class Page(val page: CardScreenAction) : NavigationState()
    data class UiState(
        val appBarUiState: AppBarUiState
    ) : NavigationState()
}
