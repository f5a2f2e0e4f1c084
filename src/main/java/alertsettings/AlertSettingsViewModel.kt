/*
 * Exposes alert settings to the screen as a StateFlow of AsyncState, built from the use case's
 * filtered notifications and falling back to a repository call when that yields null. The flow
 * starts with Loading, turns upstream failures into Error, and is shared in viewModelScope.
 * Separately, onScreenStarted can emit one Unit on events when notifications or their channel are
 * off, and retry toggles the tracker handed to withRetry.
 */
package alertsettings

import app.notifications2.GetAlertSettingsUseCase
import app.ui.base.BaseViewModel
import app.alerts.list.AlertSettingsContract2 as AlertSettingsContract
import app.account3.SessionApi
import app.core.common.AsyncState
import app.core.common.ToggleState
import app.core.common.toAsyncState
import app.core.common.withRetry
import app.logging.FlowCombine.newDropLatestFlow
import app.notifications.model.AlertEntity
import notify.NotificationSettings
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class AlertSettingsViewModel(
    private val getAlertSettingsUseCase: GetAlertSettingsUseCase,
    private val notificationsRepository: SessionApi,
    private val notificationsSettingsProvider: NotificationSettings
) : BaseViewModel(), AlertSettingsContract {

    private val requestTracker = ToggleState()
    private val initialLoadPending = AtomicBoolean(true)

    /**
     * stateIn holds Loading until the first value and keeps the upstream running for five seconds
     * after the last collector leaves; retry only flips requestTracker, so any re-run depends on
     * how withRetry reacts to that instance.
     */
    override val state: StateFlow<AsyncState<List<AlertEntity>>> = withRetry(requestTracker) {
        getAlertSettingsUseCase.filteredNotifications().map { result ->
            // Without cached alert settings, fall back to loading them from the repository
            result?.let { AsyncState.Data(it) } ?: loadNotificationSettings()
        }.onStart {
            emit(AsyncState.Loading())
        }.catch { error ->
            emit(AsyncState.Error(error))
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AsyncState.Loading())

    override val events: MutableSharedFlow<Unit> = newDropLatestFlow()

    /**
     * The fallback's result is whatever setNotificationsEnabled(true) returns, converted through
     * toAsyncState.
     */
    private suspend fun loadNotificationSettings(): AsyncState<List<AlertEntity>> {
        return notificationsRepository.setNotificationsEnabled(true).toAsyncState()
    }

    override fun onScreenStarted() {
        viewModelScope.launch {
            // Only on the first start, and only while notifications are not fully enabled
            if (initialLoadPending.getAndSet(false) && !areNotificationsAllowed()) {
                events.emit(Unit)
            }
        }
    }

    private fun areNotificationsAllowed(): Boolean {
        return notificationsSettingsProvider.areNotificationsEnabled() && notificationsSettingsProvider.isChannelEnabled()
    }

    override fun retry() {
        requestTracker.toggle()
    }
}
