package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import app.network.interceptors.ContentTypeInterceptor;

public abstract class AuthModule implements ModuleMarker {
    /**
     * Supplies the image content-type interceptor; LoggingModule supplies the JSON one.
     */
    public static ContentTypeInterceptor provideAuthenticator(InterceptorModule module) {
        return NullChecks.checkNotNull(module.provideImageContentTypeInterceptor());
    }
}
