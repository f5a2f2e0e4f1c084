/*
 * Tracks whether the app is visible through the process-wide lifecycle once startMonitoring
 * registers this observer; until then no callback fires and activityState stays Unknown. Pause and
 * resume only update activityState, while start and stop only notify the reporter. stopRequested
 * is a separate flag that callers raise through requestStop.
 */
package appstate

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import analytics.events2.AppStateReporter
import javax.inject.Provider
import kotlinx.coroutines.flow.MutableStateFlow

internal class AppStateObserver(
    private val globalApplicationEvents: Provider<AppStateReporter>,
) : DefaultLifecycleObserver,
    AppLifecycleMonitor {
    /**
     * Starts as Unknown and changes only on the first pause or resume after registration.
     */
    override val activityState: MutableStateFlow<AppState> = MutableStateFlow(AppState.Unknown)
    override val stopRequested: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        activityState.value = AppState.Background
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        activityState.value = AppState.Foreground
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The reporter is fetched from the provider on each start or stop, not at construction.
        globalApplicationEvents.get().reportEnteredForeground()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        globalApplicationEvents.get().reportEnteredBackground()
    }

    override fun startMonitoring() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun requestStop() {
        // Only ever set to true here; nothing in this class resets it to false.
        stopRequested.value = true
    }
}
