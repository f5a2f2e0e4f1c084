/*
 * The settings page collects three flows: the menu list wrapped in AsyncState, the search query
 * and the bottom sheet's DialogConfig. It reports back presses, sheet dismissal, row selection,
 * the secondary action and screen start.
 */
package settings

import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.list.ListItem
import app.settings.SettingsDestination
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

/**
 * What the settings page shows and the user actions it reports.
 */
interface BillSelectorView : PresenterContract {
    val contentState: StateFlow<AsyncState<List<ListItem>>>

    val searchQueryState: StateFlow<String>

    val bottomSheetState: StateFlow<DialogConfig>

    fun onBackPressed()

    fun onDismissBottomSheet()

    /**
     * Receives the SettingsDestination of the tapped row, the same type
     * BillResourceProvider.buildItems turns into rows.
     */
    fun onMenuItemSelected(menuItem: SettingsDestination)

    fun onSecondaryAction()

    fun onScreenStarted()
}
