package app.network.di;

import app.analytics.AnalyticsReporter;

import app.contact.ContactInfo;

import app.di.ModuleMarker;
import app.di.NullChecks;

import app.useragent.UserAgentGenerator;

public abstract class CacheModule implements ModuleMarker {
    /**
     * Supplies the UserAgentGenerator built from the analytics reporter and contact info.
     * CacheStoreModule turns it into the UserAgentInterceptor.
     */
    public static UserAgentGenerator provideCache(InterceptorModule module,
                                                                  AnalyticsReporter reporter,
                                                                  ContactInfo info) {
        return NullChecks.checkNotNull(module.provideUserAgentGenerator(reporter, info));
    }
}
