package app.network.di;

import app.analytics.AnalyticsReporter;

import app.di.ModuleMarker;
import app.di.NullChecks;

import app.network.interceptors.MfaInterceptor;

public abstract class InterceptorModule2 implements ModuleMarker {
    /**
     * Supplies the MfaInterceptor built with the analytics reporter, passed through
     * NullChecks.checkNotNull before it is handed out.
     */
    public static MfaInterceptor provideInterceptor(InterceptorModule module,
                                                    AnalyticsReporter analyticsReporter) {
        return NullChecks.checkNotNull(module.provideMfaInterceptor(analyticsReporter));
    }
}
