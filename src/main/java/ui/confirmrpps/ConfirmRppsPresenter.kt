/*
 * Adds two StateFlows to PresenterContract, the pre-confirm summary state and a button state,
 * along with a dismiss call.
 */
package ui.confirmrpps

import app.jalrarel.state.PreConfirmRppsUIState
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.StateFlow

interface ConfirmRppsPresenter : PresenterContract {
    val summaryState: StateFlow<PreConfirmRppsUIState>
    val formState: StateFlow<ButtonState>

    fun onDismiss()
}
