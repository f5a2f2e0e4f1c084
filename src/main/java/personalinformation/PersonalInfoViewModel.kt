/*
 * Wraps one settings load in a StateFlow of AsyncState and reads the email from the account
 * service. The load runs once, in viewModelScope, when the view model is created. The state is
 * marked loading first. It is then replaced by the converted repository result, whether that
 * result succeeded or failed.
 */
package personalinformation

import androidx.lifecycle.viewModelScope
import app.account4.AccountService
import app.core.common.AsyncState
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.ui.base.BaseViewModel
import entity.SettingsEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import settings.SettingsRepository

/**
 * Loads the signed-in user's personal settings once; the email comes from the signed-in user.
 */
class PersonalInfoViewModel(
    private val settingsRepository: SettingsRepository,
    private val accountService: AccountService,
) : BaseViewModel() {

    /**
     * Holds AsyncState.Empty until the init coroutine first writes to it.
     */
    private val mutableState = MutableStateFlow<AsyncState<SettingsEntity>>(AsyncState.Empty)

    val state: StateFlow<AsyncState<SettingsEntity>> = mutableState

    /**
     * Not cached: every read asks the account service again, and yields null when there is no
     * current user.
     */
    val email: String?
        get() = accountService.getCurrentUser()?.email

    init {
        viewModelScope.launch {
            mutableState.emitLoading()
            // Calls getSettings with its default forceRefresh of false.
            mutableState.value = settingsRepository.getSettings().toAsyncState()
        }
    }
}
