package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.interceptors.TimeoutInterceptor;

import app.remoteconfig.timeouts.BvRemoteConfig;

public abstract class ConnectionModule implements Factory {
    /**
     * Supplies the TimeoutInterceptor built from the remote timeout configuration, passed through
     * Preconditions.checkNotNullFromProvides before it is handed out.
     */
    public static TimeoutInterceptor provideConnectionPool(InterceptorModule module,
                                                           BvRemoteConfig config) {
        return Preconditions.checkNotNullFromProvides(module.provideTimeoutInterceptor(config));
    }
}
