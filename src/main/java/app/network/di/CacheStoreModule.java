package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import app.useragent.UserAgentGenerator;
import app.useragent.UserAgentInterceptor;

public abstract class CacheStoreModule implements ModuleMarker {
    /**
     * Builds the UserAgentInterceptor from the generator that CacheModule supplies.
     */
    public static UserAgentInterceptor provideCacheStore(InterceptorModule module, UserAgentGenerator userAgentGenerator) {
        return NullChecks.checkNotNull(module.provideUserAgentInterceptor(userAgentGenerator));
    }
}
