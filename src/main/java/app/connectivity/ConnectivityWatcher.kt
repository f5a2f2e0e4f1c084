/*
 * Ties the signal-strength monitor to the app's foreground state, but only when the connectivity
 * feature check passes. The check runs once per start call, inside applicationScope.
 */
package app.connectivity

import app.belrano.net.InternetSignalStrengthMonitor
import app.logging.DebugLog
import appstate.AppLifecycleMonitor
import appstate.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import usecase.GetConnectivityAvailabilityUseCase

class ConnectivityWatcher(
    private val appLifecycleMonitor: AppLifecycleMonitor,
    private val applicationScope: CoroutineScope,
    private val monitor: InternetSignalStrengthMonitor,
    private val getInternetConnectivityAvailabilityUseCase: GetConnectivityAvailabilityUseCase
) : ConnectivityLifecycle {
    override fun start() {
        applicationScope.launch {
            // When the check is false, the coroutine returns before collecting, so the monitor is
            // never started by this call.
            if (!getInternetConnectivityAvailabilityUseCase.invoke()) {
                DebugLog.verboseBanner("Internet connectivity feature flag is disabled")
                return@launch
            }
            // Each foreground emission starts the monitor and every other state unregisters it.
            // Collecting in this coroutine keeps it alive as long as applicationScope.
            appLifecycleMonitor.appStateFlow().onEach {
                if (it == AppState.Foreground) {
                    monitor.start()
                } else {
                    monitor.unregister()
                }
            }.launchIn(this)
        }
    }
}
