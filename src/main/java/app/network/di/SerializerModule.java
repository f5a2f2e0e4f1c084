package app.network.di;

import app.di.ModuleMarker;
import app.di.NullChecks;

import app.network.interceptors.WafInterceptor;

import app.sync2.ResultSource;

public abstract class SerializerModule implements ModuleMarker {
    /**
     * Supplies the WafInterceptor built around the given ResultSource, passed through
     * NullChecks.checkNotNull.
     */
    public static WafInterceptor provideSerializer(InterceptorModule module,
                                                      ResultSource resultSource) {
        return NullChecks.checkNotNull(module.provideWafInterceptor(resultSource));
    }
}
