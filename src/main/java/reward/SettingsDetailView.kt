/*
 * Reward state and a nullable-Unit load state in state flows, with refresh and a Long-valued
 * setter.
 */
package reward

import app.core.common.AsyncState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow
import reward2.RewardVMState

interface SettingsDetailView : DataCallback {
    val details: StateFlow<RewardVMState>

    val loadingState: StateFlow<AsyncState<Unit?>>

    fun refresh()

    fun setDuration(newAmount: Long)
}
