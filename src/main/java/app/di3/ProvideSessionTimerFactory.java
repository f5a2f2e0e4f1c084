package app.di3;

import inject.ModuleMarker;
import static inject.NullChecks.requireNonNull;
import app.preferences.AppDataStore;
import app.remoteconfig.timeouts.AppRemoteConfig;
import app.time.DateTimeProvider;
import appstate.AppLifecycleMonitor;
import kotlinx.coroutines.CoroutineScope;
import session2.SessionTimer;

public abstract class ProvideSessionTimerFactory implements ModuleMarker {

    /**
     * Builds SessionTimer from five collaborators, all forwarded unchanged. The
     * AppLifecycleMonitor has its own provider in this package, so it must be resolvable before
     * the timer is created.
     */
    public static SessionTimer provide(ExternalServicesModule externalServicesModule, AppLifecycleMonitor appLifecycleMonitor, CoroutineScope scope, AppRemoteConfig remoteConfig, AppDataStore dataStore, DateTimeProvider dateTimeProvider) {
        return requireNonNull(
                externalServicesModule.createSessionTimer(
                        appLifecycleMonitor,
                        scope,
                        remoteConfig,
                        dataStore,
                        dateTimeProvider
                )
        );
    }
}
