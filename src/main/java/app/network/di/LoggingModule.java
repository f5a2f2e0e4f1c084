/*
 * Exposes InterceptorModule's JSON content-type interceptor. AuthModule supplies the same
 * ContentTypeInterceptor type, built for images.
 */
package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.interceptors.ContentTypeInterceptor;

public abstract class LoggingModule implements Factory {
    public static ContentTypeInterceptor provideLogging(InterceptorModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideJsonContentTypeInterceptor());
    }
}
