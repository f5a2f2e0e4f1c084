package settings

import analytics.events2.SettingsEvents
import app.core.common.AsyncState
import app.settings.SettingsInfo
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

/**
 * The settings menu's data: the menu sections, the app version and sign-out.
 */
interface BillSelectorViewModel : DataCallback {
    val settingsAnalyticsEvents: SettingsEvents

    val mainState: StateFlow<AsyncState<SettingsInfo>>

    val secondaryState: StateFlow<String>

    fun logout()
}
