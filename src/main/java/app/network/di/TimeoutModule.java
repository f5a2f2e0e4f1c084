package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import app.network.logging.HttpLoggingInterceptor2;

public abstract class TimeoutModule implements ModuleMarker {
    /**
     * Supplies the HttpLoggingInterceptor2 from provideLoggingInterceptor, passed through
     * NullChecks.checkNotNull.
     */
    public static HttpLoggingInterceptor2 provideTimeout(InterceptorModule module) {
        return NullChecks.checkNotNull(module.provideLoggingInterceptor());
    }
}
