package ui.tabs

import app.dialog.DialogConfig
import app.main.MainTabUIItem
import app.ui.base.PresenterContract
import com.belrano.app.ui.navigation.MainTabs
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * What the main tabs page reads from its presenter and the dialog actions it hands back.
 */
interface TabsContract : PresenterContract {
    val dialogState: StateFlow<DialogConfig>

    val tabItemsState: StateFlow<List<MainTabUIItem>>

    val tabEventFlow: SharedFlow<MainTabs>

    fun onDialogDismissed(config: DialogConfig)

    fun onDialogPrimaryAction(config: DialogConfig)

    fun onDialogSecondaryAction(config: DialogConfig)
}
