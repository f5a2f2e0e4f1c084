/*
 * Exposes InterceptorModule's HttpLoggingInterceptor2. It needs no other dependency and fills the
 * logging slot of both OkHttp client factories.
 */
package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.logging.HttpLoggingInterceptor2;

public abstract class TimeoutModule implements Factory {
    /**
     * Supplies the HttpLoggingInterceptor2 from provideLoggingInterceptor, passed through
     * Preconditions.checkNotNullFromProvides.
     */
    public static HttpLoggingInterceptor2 provideTimeout(InterceptorModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideLoggingInterceptor());
    }
}
