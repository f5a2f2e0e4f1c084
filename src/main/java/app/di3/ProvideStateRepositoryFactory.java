/*
 * Builds the StateRepository through StorageModule.createAppSessionTracker, forwarding seven
 * collaborators in order: logout tracker, error reporter, coroutine scope, refreshable, session
 * timer, user session monitor and analytics session. SessionTimer and AnalyticsSession are the
 * types the session timer and analytics session factories return; a null result throws a
 * NullPointerException.
 */
package app.di3;

import analytics.session.AnalyticsSession;
import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import analytics.events2.LogoutTracker;
import app.crashreport.ErrorReporter;
import app.sync.Refreshable;
import app.timing.StateRepository;
import kotlinx.coroutines.CoroutineScope;
import session2.SessionTimer;
import session.UserSessionMonitor;

public abstract class ProvideStateRepositoryFactory implements Factory {

    public static StateRepository provide(StorageModule storageModule, LogoutTracker logoutTracker, ErrorReporter errorReporter, CoroutineScope coroutineScope, Refreshable refreshable, SessionTimer sessionTimer, UserSessionMonitor userSessionMonitor, AnalyticsSession analyticsSession) {
        return checkNotNullFromProvides(storageModule.createAppSessionTracker(logoutTracker, errorReporter, coroutineScope, refreshable, sessionTimer, userSessionMonitor, analyticsSession));
    }
}
