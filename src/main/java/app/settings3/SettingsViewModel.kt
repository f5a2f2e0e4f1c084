/*
 * Sends the user's SMS marketing choice to the settings repository and publishes the request's
 * progress and result through a state flow that observers collect.
 */
package app.settings3

import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.result.DataResult
import settings.SettingsRepository
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SettingsViewModel(
    val settingsRepository: SettingsRepository,
) : BaseViewModel(), SmsOptInView {
    override val smsOptInEvents = MutableStateFlow<AsyncState<Unit>>(AsyncState.Empty)

    override fun setSmsOptInVisible(visible: Boolean) {
        viewModelScope.launch {
            // Loading is emitted before the repository call so collectors see progress while it
            // runs; the coroutine ends when viewModelScope is cancelled.
            smsOptInEvents.emitLoading()
            val result = settingsRepository.updateSmsMarketing(visible)
            smsOptInEvents.emit(result.toAsyncState())
        }
    }
}
