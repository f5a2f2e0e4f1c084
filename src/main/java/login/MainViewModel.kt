/*
 * Holds the main tabs page's state in private flows and exposes each one read-only through
 * TabsView's observe methods. The tab list starts as Home, MoveMoney, DepositCheck and Settings,
 * and the SMS opt-in toast is restored from the saved state. retry launches a terms check and
 * emits its result, or the thrown error, to the async state. dismissDialog and dismissPrompt reset
 * that state to Empty, and showRetryPrompt sets it to Error(null).
 */
package login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.international.fields.InternationalTosStatus
import app.international.fields.RequirementResolver
import com.belrano.app.ui.navigation.MainTabs
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ui.tabs.TabsView

/**
 * View model of the main tabs page: the tabs shown, the terms check and the prompts the page raises.
 */
class MainViewModel(
    savedStateHandle: SavedStateHandle,
    private val requirementResolver: RequirementResolver,
) : ViewModel(), TabsView {

    private val tabs = MutableStateFlow(
        listOf(MainTabs.Home, MainTabs.MoveMoney, MainTabs.DepositCheck, MainTabs.Settings)
    )
    /**
     * replay = 1 keeps the last async state, so a collector that subscribes after a check has
     * finished still receives its result.
     */
    private val asyncState = MutableSharedFlow<AsyncState<InternationalTosStatus>>(replay = 1)
    /**
     * extraBufferCapacity = 1 lets one value be buffered for slow collectors. These flows have no
     * replay, so a value emitted while nobody collects is lost.
     */
    private val dueDate = MutableSharedFlow<String>(extraBufferCapacity = 1)
    private val verificationMode = MutableSharedFlow<VerificationMode>(extraBufferCapacity = 1)
    private val biometricChoice = MutableSharedFlow<BiometricPromptChoice>(extraBufferCapacity = 1)
    private val notificationCheck = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * Falls back to None when the saved state has no smsOptInToast entry.
     */
    private val smsOptInToast = MutableStateFlow(
        savedStateHandle.get<Page.Main.SMSOptInToast>("smsOptInToast") ?: Page.Main.SMSOptInToast.None
    )
    private val isLoading = MutableStateFlow(false)
    private val locationPermissionGranted = MutableStateFlow<Boolean?>(null)

    override fun observeTabs(): Flow<List<MainTabs>> = tabs

    override fun observeAsyncState(): Flow<AsyncState<InternationalTosStatus>> = asyncState

    override fun observeDueDate(): Flow<String> = dueDate

    override fun observeVerificationMode(): Flow<VerificationMode> = verificationMode

    override fun observeBiometricChoice(): Flow<BiometricPromptChoice> = biometricChoice

    override fun observeNotificationCheck(): Flow<Unit> = notificationCheck

    override fun observeSmsOptInToast(): Flow<Page.Main.SMSOptInToast> = smsOptInToast

    override fun onDataChanged() = Unit

    override fun retry() = checkTerms()

    override fun clearSmsToast() {
        smsOptInToast.value = Page.Main.SMSOptInToast.None
    }

    override fun dismissDialog() {
        asyncState.tryEmit(AsyncState.Empty)
    }

    override fun dismissPrompt() {
        asyncState.tryEmit(AsyncState.Empty)
    }

    override fun showRetryPrompt() {
        asyncState.tryEmit(AsyncState.Error(null))
    }

    override fun setLoading(isLoading: Boolean) {
        this.isLoading.value = isLoading
    }

    override fun showLocationPermissionResult(isGranted: Boolean) {
        locationPermissionGranted.value = isGranted
    }

    override fun navigateToHome() {
        isLoading.value = false
    }

    private fun checkTerms() {
        viewModelScope.launch {
            // runCatching turns any throwable from resolveRequirement into AsyncState.Error, so
            // the failure reaches the page as state rather than escaping the coroutine.
            val state = runCatching { requirementResolver.resolveRequirement() }
                .fold({ AsyncState.Data(it) }, { AsyncState.Error(it) })
            asyncState.emit(state)
        }
    }
}
