/*
 * Exposes InterceptorModule's image content-type interceptor. Dagger's checkNotNullFromProvides
 * throws NullPointerException if the module returns null.
 */
package app.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.network.interceptors.ContentTypeInterceptor;

public abstract class AuthModule implements Factory {
    public static ContentTypeInterceptor provideAuthenticator(InterceptorModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideImageContentTypeInterceptor());
    }
}
