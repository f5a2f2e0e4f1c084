/*
 * Wraps a UserAgentGenerator, such as the one CacheModule supplies, into the UserAgentInterceptor.
 * checkNotNullFromProvides turns a null module result into a NullPointerException.
 */
package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.useragent.UserAgentGenerator;
import app.useragent.UserAgentInterceptor;

public abstract class CacheStoreModule implements Factory {
    public static UserAgentInterceptor provideCacheStore(InterceptorModule module, UserAgentGenerator userAgentGenerator) {
        return Preconditions.checkNotNullFromProvides(module.provideUserAgentInterceptor(userAgentGenerator));
    }
}
