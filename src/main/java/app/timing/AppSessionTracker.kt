package app.timing

import app.preferences.AppPreferencesDataStore
import app.remoteconfig.timeouts.BvRemoteConfig
import app.time.DateTimeProvider
import appstate.AppLifecycleMonitor
import appstate.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import session2.SessionTimer

/**
 * Times the session out after the remote-config logout timeout without a successful call: the
 * start time is stored on every restart and checked while the app is in the foreground; an expired
 * session asks the app to stop.
 */
class AppSessionTracker(
    private val appLifecycleMonitor: AppLifecycleMonitor,
    private val applicationScope: CoroutineScope,
    private val bvRemoteConfig: BvRemoteConfig,
    private val bvDataStore: AppPreferencesDataStore,
    private val dateTimeProvider: DateTimeProvider,
    private val timeoutChecker: TimeoutChecker,
) : SessionTimer {

    private var timerJob: Job? = null

    override fun start() {
        timerJob?.cancel()
        timerJob = applicationScope.launch {
            bvDataStore.setSessionCountStartMillis(dateTimeProvider.currentTimeMillis)
            appLifecycleMonitor.observe().collectLatest { state ->
                while (state == AppState.Foreground) {
                    val startMillis = bvDataStore.observeSessionCountStartMillis.first()
                    val now = dateTimeProvider.currentTimeMillis
                    if (timeoutChecker.isExpired(startMillis, now, bvRemoteConfig.logoutTimeout)) {
                        appLifecycleMonitor.requestStop()
                        return@collectLatest
                    }
                    delay(bvRemoteConfig.logoutTimeout.inWholeMilliseconds - (now - startMillis))
                }
            }
        }
    }

    override fun restart() {
        applicationScope.launch {
            bvDataStore.setSessionCountStartMillis(dateTimeProvider.currentTimeMillis)
        }
    }
}
