package appstate

import kotlinx.coroutines.flow.StateFlow

/**
 * Follows whether the app is in the foreground, from the process lifecycle.
 */
interface AppLifecycleMonitor {
    val activityState: StateFlow<AppState>

    val stopRequested: StateFlow<Boolean>

    fun startMonitoring()

    fun requestStop()

    fun appStateFlow(): StateFlow<AppState> = activityState

    fun observe(): StateFlow<AppState> = activityState
}
