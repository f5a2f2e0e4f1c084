/*
 * Builds the WafInterceptor from a ResultSource. That interceptor is one of the three extra
 * arguments OkHttpClientFullModule takes beyond the basic client's eight.
 */
package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.interceptors.WafInterceptor;

import app.sync2.ResultSource;

public abstract class SerializerModule implements Factory {
    /**
     * Supplies the WafInterceptor built around the given ResultSource, passed through
     * Preconditions.checkNotNullFromProvides.
     */
    public static WafInterceptor provideSerializer(InterceptorModule module,
                                                      ResultSource resultSource) {
        return Preconditions.checkNotNullFromProvides(module.provideWafInterceptor(resultSource));
    }
}
