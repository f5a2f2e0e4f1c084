/*
 * Presenter contract of the reward settings form. It exposes error, loading and settings flows,
 * and the form calls back to clear, set the currency dialog, show an error and submit.
 */
package reward

import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.rewards.RewardUiState
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow

interface SettingsView : PresenterContract {
    fun clearForm()

    val errors: StateFlow<DialogConfig>

    val loadingState: StateFlow<AsyncState<Unit?>>

    val settings: StateFlow<RewardUiState>

    fun setCurrency(dialog: DialogConfig)

    fun showError(cents: String)

    fun submit()
}
