/*
 * Exposes a list of payment summaries as an async UI state and fills it once, when the view model
 * is created, from the settings repository.
 */
package v8

import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.ui.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import personalinformation.HasUiState
import settings.SettingsRepository

class InternationalPaymentViewModel(
    private val settingsRepository: SettingsRepository
) : BaseViewModel(), HasUiState<Share, List<Summary>> {

    override val uiState = MutableStateFlow<AsyncState<List<Summary>>>(AsyncState.Empty)

    init {
        viewModelScope.launch {
            // Observers see Loading until the repository result is converted and emitted,
            // replacing it.
            uiState.emit(AsyncState.Loading())
            uiState.emit(settingsRepository.getSettings().toAsyncState())
        }
    }
}
