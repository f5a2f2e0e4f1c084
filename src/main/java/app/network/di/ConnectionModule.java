package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import app.network.interceptors.TimeoutInterceptor;

import app.remoteconfig.timeouts.TimeoutRemoteConfig;

public abstract class ConnectionModule implements ModuleMarker {
    /**
     * Supplies the TimeoutInterceptor built from the remote timeout configuration, passed through
     * NullChecks.checkNotNull before it is handed out.
     */
    public static TimeoutInterceptor provideConnectionPool(InterceptorModule module,
                                                           TimeoutRemoteConfig config) {
        return NullChecks.checkNotNull(module.provideTimeoutInterceptor(config));
    }
}
