package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import app.network.interceptors.ContentTypeInterceptor;

public abstract class LoggingModule implements ModuleMarker {
    /**
     * Supplies the JSON content-type interceptor; AuthModule supplies the image one.
     */
    public static ContentTypeInterceptor provideLogging(InterceptorModule module) {
        return NullChecks.checkNotNull(module.provideJsonContentTypeInterceptor());
    }
}
