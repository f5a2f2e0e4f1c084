package app.network.di;

import app.analytics.AnalyticsReporter;

import app.contact.ContactInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.useragent.UserAgentGenerator;

public abstract class CacheModule implements Factory {
    /**
     * Supplies the UserAgentGenerator built from the analytics reporter and contact info.
     * CacheStoreModule turns it into the UserAgentInterceptor.
     */
    public static UserAgentGenerator provideCache(InterceptorModule module,
                                                                  AnalyticsReporter reporter,
                                                                  ContactInfo info) {
        return Preconditions.checkNotNullFromProvides(module.provideUserAgentGenerator(reporter, info));
    }
}
