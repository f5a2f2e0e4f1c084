package app.network.di;

import build.BuildDataProvider;

import device.AndroidIdHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.useragent.UserAgentGenerator;

import javax.inject.Provider;

public abstract class CacheModule implements Factory {
    /**
     * Supplies the UserAgentGenerator built from the Android id provider and the build data.
     * CacheStoreModule turns it into the UserAgentInterceptor.
     */
    public static UserAgentGenerator provideCache(InterceptorModule module,
                                                                  Provider<AndroidIdHolder> androidIdFetcher,
                                                                  BuildDataProvider buildDataProvider) {
        return Preconditions.checkNotNullFromProvides(module.provideUserAgentGenerator(androidIdFetcher, buildDataProvider));
    }
}
