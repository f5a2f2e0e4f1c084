package app.di3;

import analyticssession.AnalyticsSession;
import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import analytics.events2.LogoutTracker;
import app.crashreport.ErrorReporter;
import app.sync.Refreshable;
import app.timing.StateRepository;
import kotlinx.coroutines.CoroutineScope;
import session2.SessionTimer;
import usersession.UserSessionMonitor;

public abstract class ProvideStateRepositoryFactory implements ModuleMarker {

    /**
     * StateRepository takes SessionTimer and AnalyticsSession, which are both provided in this
     * package, so those must be resolvable first. All seven arguments go to
     * createAppSessionTracker unchanged.
     */
    public static StateRepository provide(StorageModule storageModule, LogoutTracker logoutTracker, ErrorReporter errorReporter, CoroutineScope coroutineScope, Refreshable refreshable, SessionTimer sessionTimer, UserSessionMonitor userSessionMonitor, AnalyticsSession analyticsSession) {
        return requireNonNull(storageModule.createAppSessionTracker(logoutTracker, errorReporter, coroutineScope, refreshable, sessionTimer, userSessionMonitor, analyticsSession));
    }
}
