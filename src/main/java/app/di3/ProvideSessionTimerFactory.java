/*
 * Assembles the SessionTimer through ExternalServicesModule.createSessionTimer from the lifecycle
 * monitor, a coroutine scope, the remote config, the preferences data store and a
 * DateTimeProvider, all forwarded unchanged and in the same order. The method adds no logic of its
 * own, and a null module result throws a NullPointerException.
 */
package app.di3;

import dagger.internal.Factory;
import static dagger.internal.Preconditions.checkNotNullFromProvides;
import app.preferences.AppPreferencesDataStore;
import app.remoteconfig.timeouts.BvRemoteConfig;
import app.time.DateTimeProvider;
import appstate.AppLifecycleMonitor;
import kotlinx.coroutines.CoroutineScope;
import session2.SessionTimer;

public abstract class ProvideSessionTimerFactory implements Factory {

    public static SessionTimer provide(ExternalServicesModule externalServicesModule, AppLifecycleMonitor appLifecycleMonitor, CoroutineScope scope, BvRemoteConfig remoteConfig, AppPreferencesDataStore dataStore, DateTimeProvider dateTimeProvider) {
        return checkNotNullFromProvides(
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
