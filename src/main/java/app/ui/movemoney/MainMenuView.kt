package app.ui.movemoney

import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * What the move money page shows and the menu clicks it reports.
 */
interface MainMenuView : PresenterContract {
    val state: StateFlow<MoveMoneyUiState>

    fun onMenuItemClick(menuItem: MoveMoneyItem.ActionItem)
}
