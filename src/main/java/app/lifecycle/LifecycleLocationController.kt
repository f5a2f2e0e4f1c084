/*
 * Starts location updates when the app reaches the foreground and stops them in the background, by
 * collecting the lifecycle monitor's flow in the application scope. Each call to
 * observeAppLifecycle launches another collector.
 */
package app.lifecycle

import appstate.AppLifecycleMonitor
import appstate.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import location.LocationMonitor

/**
 * Owns the app-lifecycle → location-updates wiring in one place.
 */
class LifecycleLocationController(
    private val appLifecycleMonitor: AppLifecycleMonitor,
    private val applicationScope: CoroutineScope,
    private val locationUpdateMonitor: LocationMonitor,
) : AppLifecycleObserver {

    override fun observeAppLifecycle() {
        appLifecycleMonitor.observe()
            .onEach { appState ->
                when (appState) {
                    AppState.Foreground -> locationUpdateMonitor.start()
                    AppState.Background -> locationUpdateMonitor.stop()
                    // Unknown leaves location updates as they are.
                    AppState.Unknown -> {}
                }
            }.launchIn(applicationScope)
    }
}
