package app.network.di;

import app.analytics.AnalyticsReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.interceptors.MfaInterceptor;

public abstract class InterceptorModule2 implements Factory {
    /**
     * Supplies the MfaInterceptor built with the analytics reporter, passed through
     * Preconditions.checkNotNullFromProvides before it is handed out.
     */
    public static MfaInterceptor provideInterceptor(InterceptorModule module,
                                                    AnalyticsReporter analyticsReporter) {
        return Preconditions.checkNotNullFromProvides(module.provideMfaInterceptor(analyticsReporter));
    }
}
