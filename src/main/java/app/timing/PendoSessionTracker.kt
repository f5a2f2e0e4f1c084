package app.timing

import analytics.events2.LogoutTracker
import analytics.session.AnalyticsSession
import app.crashreport.ErrorReporter
import app.sync.Refreshable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import session.UserSessionMonitor
import session2.SessionTimer

/**
 * Holds the enabled flag of the session: update(false) ends the session (tracked, cached user
 * data dropped, the session marked inactive) and load() sets the flag again when the login page opens.
 */
class PendoSessionTracker(
    private val applicationScope: CoroutineScope,
    private val analyticsEvents: LogoutTracker,
    private val bvCrashlytics: ErrorReporter,
    private val repoCleaner: Refreshable,
    private val userSessionMonitor: UserSessionMonitor,
    private val pendoSession: AnalyticsSession,
    private val sessionTimer: SessionTimer,
) : StateRepository {

    override val stateFlow = MutableStateFlow(true)

    override suspend fun load() {
        stateFlow.emit(true)
    }

    override suspend fun update(flag_state: Boolean) {
        if (!flag_state) {
            analyticsEvents.trackLogout(bySystem = false)
            bvCrashlytics.clear()
            repoCleaner.refreshAll()
            userSessionMonitor.setActive(false)
        }
        stateFlow.emit(flag_state)
    }
}
